/*
 * Handles No in the limit dialog. It closes the dialog without changing the selection, notifies
 * the SelectionListener, scrolls to the adapter's last built position and refreshes the rows.
 */
package com.galneno.loop.adapter;

import android.app.Dialog;
import android.view.View;

class NoClickListener implements View.OnClickListener {
    final FavoriteClickListener listener;
    final Dialog dialog;

    NoClickListener(FavoriteClickListener listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        listener.adapter.selectionListener.onSelectionChanged();
        listener.adapter.listView.setSelection(listener.adapter.position);
        // Refreshing rebinds the rows from the saved selection.
        listener.adapter.notifyDataSetChanged();
    }
}
