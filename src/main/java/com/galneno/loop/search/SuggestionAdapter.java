/*
 * Shows search-history rows from a database cursor in a RecyclerView, one suggestion text per row,
 * and hands a tapped row's text to the SuggestionClickListener supplied by its creator. The base
 * CursorRecyclerAdapter calls the two-argument onBindViewHolder with a cursor already on the row.
 * This adapter also keeps its own reference to the cursor, which getItemCount and the click
 * handler read.
 */
package com.galneno.loop.search;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galneno.loop.R;
import com.galneno.loop.common.AppController;

import support.CursorRecyclerAdapter;

public class SuggestionAdapter extends CursorRecyclerAdapter<SuggestionAdapter.SuggestionViewHolder> {

    Context context;
    SuggestionClickListener clickListener;
    /**
     * Mirror of the cursor held by the base class, kept in step by changeCursor below.
     */
    Cursor cursor;

    public SuggestionAdapter(Cursor c, Context context, SuggestionClickListener inClickListener) {
        super(c);
        this.context = context;
        this.clickListener = inClickListener;
        this.cursor = c;
    }

    @Override
    public void onBindViewHolder(SuggestionViewHolder viewHolder, Cursor cursor) {
        // Text is read from the cursor parameter of this method, which is positioned on the row.
        viewHolder.titleText.setText(cursor.getString(cursor.getColumnIndex("suggestion")));
        //apply the font for for item
        AppController appController = (AppController) context.getApplicationContext();
        appController.applyPoppinsRegular(viewHolder.titleText);
        // A new click listener is set on every bind, so a recycled holder reports the text of the
        // row it now shows.
        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("Search","view="+viewHolder.titleText.getText().toString());
                // The first argument is the column position of _id in the held cursor, which is
                // the same for every row; the listeners in SearchActivity use only the text.
                clickListener.onSuggestionClick(SuggestionAdapter.this.cursor.getColumnIndex("_id"),viewHolder.titleText.getText().toString());
            }
        });
    }

    @Override
    @NonNull
    public SuggestionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent means the root's layout_ attributes in the item layout are
        // not applied.
        View row = inflater.inflate(R.layout.search_sugession_item, null);
        return new SuggestionViewHolder(row);
    }

    @Override
    public void changeCursor(Cursor newCursor) {
        super.changeCursor(newCursor);
        this.cursor = newCursor;
    }

    @Override
    public int getItemCount() {
        // The count comes from the field cursor, which follows a cursor swapped in through
        // changeCursor.
        return this.cursor.getCount();
    }

    class SuggestionViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView titleText;
        public LinearLayout container;

        public SuggestionViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ll_sugession);
            icon = itemView.findViewById(R.id.iv_suggestion_item_icon);
            titleText = itemView.findViewById(R.id.tv_suggestion_item_title);
            //set search history image color
            icon.setColorFilter(context.getResources().getColor(R.color.app_dark_blue));
        }
    }

    interface SuggestionClickListener {
        void onSuggestionClick(int id, String suggestion);
    }
}
