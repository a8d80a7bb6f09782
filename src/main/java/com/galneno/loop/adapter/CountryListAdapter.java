/*
 * Renders a list of strings as single-select rows, with white text on one background for the
 * selected row and blue text on another for the rest. The selection lives in a static field shared
 * by all instances of this class. Each click stores the tapped position, passes the holder's
 * current adapter position to the listener, and rebinds all rows so the highlight moves.
 */
package com.galneno.loop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galneno.loop.R;

import java.util.ArrayList;

public class CountryListAdapter extends RecyclerView.Adapter<CountryListAdapter.ItemViewHolder> {
    private ArrayList<String> items;
    Context context;
    private final callbacks.OnItemSelectListener listener;
    /**
     * Shared by all instances because it is static. The initial 0 means the first row is
     * highlighted before any click, and it stays highlighted whenever a new instance is created
     * after a click elsewhere.
     */
    public static int selectedPosition = 0;

    public CountryListAdapter(ArrayList<String> items,Context context,callbacks.OnItemSelectListener listener) {
        this.items = items;
        this.context=context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.department_layout, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, final int position) {
        holder.titleView.setText(items.get(position));
        context.getAssets();
        // Text color and background are always set in pairs, so a reused holder cannot carry over
        // the selected look from another position.
        if (selectedPosition == position) {
            holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.white)); // selected text color
            holder.container.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_conutry_shap_newback));
        } else {
            holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.blue_new));
            holder.container.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_conutry_shap_new));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.getBindingAdapterPosition();
                // The bound position is saved as the selection, while the callback gets
                // getBindingAdapterPosition(); these match unless the list changed since this row
                // was last bound.
                selectedPosition = position;
                listener.onItemSelected(holder.getBindingAdapterPosition());
                // A full rebind is needed because only the new selection is recorded; the
                // previously highlighted row repaints as unselected only when it is bound again.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private LinearLayout container;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.txtdepartment);
            container=itemView.findViewById(R.id.lineardepartment);
        }
    }
}
