/*
 * Feeds a list of strings to a spinner, drawing each entry as a centered, padded, size-20 black
 * TextView with the app's typefaces applied. The count, the items and the drawn text all come from
 * items, and item ids are just positions.
 */
package com.galneno.loop.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.galneno.loop.R;
import com.galneno.loop.common.AppController;

import java.util.ArrayList;

public class CustomSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

    private final Context ctx;
    private ArrayList<String> items;
    private ArrayList<String> spiltvalue;
    public CustomSpinnerAdapter(Context context, ArrayList<String> items, ArrayList<String> spiltvalue) {
        this.items = items;
        this.ctx = context;
        this.spiltvalue = spiltvalue;

    }

    @Override
    public int getCount() {
        spiltvalue.size();
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // The unused get(i) still throws IndexOutOfBoundsException if spiltvalue is shorter than
        // items, so it must have at least as many entries.
        spiltvalue.get(i);
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow the list order and change when items are
        // reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new TextView is built on every call; the passed-in view is not reused.
        TextView txt = new TextView(ctx);
        txt.setGravity(Gravity.CENTER);
        txt.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        txt.setPadding(16, 30, 16, 30);
        txt.setTextSize(20);
        txt.setText(items.get(i));
        txt.setTextColor(ctx.getResources().getColor(R.color.black));
        // The cast needs the application to be an AppController, otherwise it throws
        // ClassCastException.
        AppController application = (AppController) ctx.getApplicationContext();
        application.setTypefaceHelvetica(txt);
        application.setTypefaceHelveticaBold(txt);
        return txt;
    }
}
