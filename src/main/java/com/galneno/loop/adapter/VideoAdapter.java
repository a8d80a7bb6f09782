/*
 * Binds each video's title into Android's built-in single-line row layout, recycling row views the
 * list hands back.
 */
package com.galneno.loop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galneno.loop.model.VideoFragmentModel;

import java.util.ArrayList;

/** Rows of the video list: one title per video; no list gives no rows. */
public class VideoAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<VideoFragmentModel> videos;

    public VideoAdapter(Context context, ArrayList<VideoFragmentModel> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getItem and getView are never asked for a position
        // in that case.
        return videos == null ? 0 : videos.size();
    }

    @Override
    public VideoFragmentModel getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The root of simple_list_item_1 is a TextView, which is why the cast below holds for
            // new and recycled rows alike.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(getItem(position).getTitle());
        return convertView;
    }
}
