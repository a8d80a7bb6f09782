/*
 * Handles Yes in the limit dialog. It swaps the oldest saved pick for the tapped category, saves
 * the three lists, shows the selected icon, sends the selection event and notifies the
 * SelectionListener.
 */
package com.galneno.loop.adapter;

import android.app.Dialog;
import android.view.View;

import com.galneno.loop.R;

import java.util.HashMap;
import java.util.Map;

import analytics.AnalyticsTracker;
import app.util.AppState;
import app.util.PreferenceHelper;

class YesClickListener implements View.OnClickListener {
    final FavoriteClickListener listener;
    final Dialog dialog;

    YesClickListener(FavoriteClickListener listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // AppState feedRefreshPending and flag are set before the lists change, matching the other
        // selection paths.
        AppState.getInstance().setFeedRefreshPending("yes");
        // Index 0 is the oldest pick; removing it before appending keeps all three lists aligned
        // and the count at 10, so [A..J] plus K becomes [B..J, K].
        listener.adapter.selectedNames.remove(0);
        listener.adapter.selectedIds.remove(0);
        listener.adapter.selectedTitles.remove(0);
        listener.adapter.selectedNames.add(listener.category.getName());
        listener.adapter.selectedIds.add(String.valueOf(listener.category.getCatId()));
        listener.adapter.selectedTitles.add(listener.category.getParslyTitle());
        listener.adapter.prefs.saveStringArray(listener.adapter.selectedNames, "category");
        listener.adapter.prefs.saveListValue(listener.adapter.selectedIds, "cat_id");
        listener.adapter.prefs.saveListItems(listener.adapter.selectedTitles, "parsly_title");
        listener.holder.favIcon.setImageResource(R.mipmap.ic_selected);
        Map<String, String> map = new HashMap<String, String>();
        map.put("origin", "Android");
        map.put("cat_id", String.valueOf(listener.category.getCatId()));
        map.put("Market", "CB");
        map.put("cat_name", String.valueOf(listener.category.getName()));
        map.put("page_title", "categoryselection");
        map.put("Location", PreferenceHelper.getMarket(listener.adapter.context));
        AnalyticsTracker.trackEvent("custom.Category_Selected", map);
        // Once this is set, FavoriteClickListener replaces the oldest pick at the limit without
        // showing the dialog again.
        AppState.getInstance().setEnabled(true);
        listener.adapter.selectionListener.onSelectionChanged();
    }
}
