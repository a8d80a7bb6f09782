package com.galneno.loop.coverflow.core;

import android.view.View;

/**
 * Interface used to set Item click listener.
 */
public interface PageItemClickListener {
    /**
     * adapterPosition is the position of the clicked item within the adapter, passed with the
     * clicked view.
     */
    void onItemClick(View v, int adapterPosition);
}
