/*
 * Handles the OK button of the minimum-selection dialog: it tells the adapter's SelectionListener,
 * then closes the dialog, and the saved selection stays as it was.
 */
package com.galneno.loop.adapter;

import android.app.Dialog;
import android.view.View;

class ConfirmDismissListener implements View.OnClickListener {
    final FavoriteClickListener listener;
    final Dialog dialog;

    ConfirmDismissListener(FavoriteClickListener listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        listener.adapter.selectionListener.onSelectionChanged();
        dialog.dismiss();
    }
}
