/*
 * Shows a list of month names in which one entry is highlighted as selected and one carries a tab
 * line. selectedPosition starts at 0 and picks the maroon bold entry. The public static
 * initialPosition, shared by every instance, picks the row whose tab line is shown. A tap records
 * the tapped position, reports it to the OnItemSelectedListener and calls notifyDataSetChanged so
 * every row is restyled.
 */
package com.galneno.loop.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galneno.loop.R;
import com.galneno.loop.common.AppController;

import java.util.ArrayList;

import listener.OnItemSelectedListener;

public class MonthAdapter extends RecyclerView.Adapter<MonthAdapter.MonthViewHolder> {
    private ArrayList<String> items;
    Context context;
    int selectedPosition;
    private final OnItemSelectedListener listener;
    public static int initialPosition;


    /**
     * This is an inner class because its constructor reads the adapter's context to apply the
     * regular Poppins font.
     */
    public class MonthViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private View tabLine;


        public MonthViewHolder(@NonNull View view) {
            super(view);
            title = view.findViewById(R.id.txtmonthname);
            tabLine = view.findViewById(R.id.tabline);
            ((AppController) context.getApplicationContext()).applyPoppinsRegular(title);
        }
    }

    public MonthAdapter(ArrayList<String> dataSet, Context context, OnItemSelectedListener listener) {
        this.items = dataSet;
        this.context = context;
        this.listener = listener;

    }

    @Override
    public void onBindViewHolder(@NonNull MonthViewHolder holder, final int position) {
        holder.title.setText(items.get(position));

        AssetManager am = context.getAssets();

        // The selected row loads Poppins-Bold.ttf from assets on each bind and is drawn bold.
        // Other rows get the regular font, which resets a row that was selected before.
        if (selectedPosition == position) {
            holder.title.setTextColor(context.getResources().getColor(R.color.app_dark_maroon));
            holder.title.setTypeface(Typeface.createFromAsset(am, "Poppins-Bold.ttf"), Typeface.BOLD);
        }
        else
        {
            holder.title.setTextColor(context.getResources().getColor(R.color.app_dark_blue));
            ((AppController) context.getApplicationContext()).applyPoppinsRegular(holder.title);
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.getBindingAdapterPosition();
                // selectedPosition takes the position captured at bind time, while the listener
                // receives getBindingAdapterPosition(), the holder's current position.
                selectedPosition = position;

                Log.e("dddd", "onClick: " + holder.getBindingAdapterPosition());

                listener.onItemSelected(holder.getBindingAdapterPosition());

                if (position == initialPosition) {
                    holder.tabLine.setVisibility(View.VISIBLE);
                }
                else {
                    holder.tabLine.setVisibility(View.GONE);
                }

                // Rebinding every row moves the highlight to the new selection, and the tab line
                // rule below is applied again on that rebind.
                notifyDataSetChanged();
            }
        });

        // The tab line follows initialPosition rather than the selection, so tapping another month
        // leaves it in place.
        if (position == initialPosition) {
            holder.tabLine.setVisibility(View.VISIBLE);
        }
        else {
            holder.tabLine.setVisibility(View.GONE);
        }


    }

    @NonNull
    @Override
    public MonthViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.carnival_item, parent, false);
        return new MonthViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
