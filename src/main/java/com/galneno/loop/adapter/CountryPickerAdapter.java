/*
 * Binds a list of strings to single-select rows, drawing the selected row with white text on one
 * background and every other row with blue text on another. The selected position is a static
 * field, so every instance of this adapter shares it. A click saves the tapped row's position,
 * reports its current adapter position to the listener, then rebinds all rows so the highlight
 * moves to it.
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

public class CountryPickerAdapter extends RecyclerView.Adapter<CountryPickerAdapter.ItemViewHolder> {
    private ArrayList<String> items;
    Context context;
    private final callbacks.OnItemSelectListener listener;
    /**
     * Static and therefore one value for every instance of this class; starting at 0 makes the
     * first row appear chosen until the user taps another.
     */
    public static int selectedPosition = 0;

    public CountryPickerAdapter(ArrayList<String> items, Context context, callbacks.OnItemSelectListener listener) {
        this.items = items;
        this.context = context;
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
        // Setting both color and background in each branch keeps recycled holders from showing the
        // style left by their previous position.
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
                // Stores the position from bind time, while the listener is given the holder's
                // position at click time; they agree unless items were moved since binding.
                selectedPosition = position;
                listener.onItemSelected(holder.getBindingAdapterPosition());
                // Rebinding every row is what clears the old highlight, since the previous
                // selection is not tracked separately.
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
            container = itemView.findViewById(R.id.lineardepartment);
        }
    }
}
