/*
 * Handles a tap on a category's check-mark icon in CategoryListAdapter and toggles that category
 * in the saved selection. Each tap reloads the three parallel lists (names, ids, titles) from
 * preferences, changes them and saves them back under the same keys CategoryAdapter2 uses, so both
 * adapters work on one stored selection. A dialog refuses the deselection of the last category.
 * Selecting beyond 10 either replaces the oldest pick, if AppState's enabled flag is set, or asks
 * first through YesClickListener and NoClickListener. Each change marks the feed for refresh, sets
 * the icon, sends an analytics event and calls the adapter's SelectionListener.
 */
package com.galneno.loop.adapter;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galneno.loop.R;
import com.galneno.loop.model.Category;

import java.util.HashMap;
import java.util.Map;

import analytics.AnalyticsTracker;
import app.util.AppState;
import app.util.PreferenceHelper;

class FavoriteClickListener implements View.OnClickListener {
    /**
     * Fixed at bind time: the adapter, the row's category and that row's holder.
     */
    final CategoryListAdapter adapter;
    final Category category;
    final CategoryListAdapter.CategoryRowHolder holder;

    FavoriteClickListener(CategoryListAdapter adapter, Category category, CategoryListAdapter.CategoryRowHolder holder) {
        this.adapter = adapter;
        this.category = category;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // Reloading from preferences makes the tap act on the saved state, not on lists left over
        // from an earlier tap or changed by another adapter.
        adapter.selectedNames = adapter.prefs.loadStringList("category");
        adapter.selectedIds = adapter.prefs.loadArrayList("cat_id");
        adapter.selectedTitles = adapter.prefs.loadItems("parsly_title");
        // If nothing is saved under "category", or the category has no name, the tap does nothing.
        if (adapter.selectedNames != null) {
            if (category.getName() != null) {
                if (adapter.selectedNames.contains(category.getName())) {
                    // The last remaining category cannot be deselected
                    if (adapter.prefs.loadStringList("category").size() == 1) {
                        // This dialog cannot be closed by tapping outside it; its OK button
                        // notifies the listener and closes it, and the selection stays unchanged.
                        Dialog dialog = new Dialog(adapter.context);
                        dialog.setContentView(R.layout.custom_dailog);
                        dialog.getWindow().setBackgroundDrawable(
                                new ColorDrawable(Color.TRANSPARENT));
                        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                        dialog.setCanceledOnTouchOutside(false);
                        LinearLayout lin_ok = dialog.findViewById(R.id.lin_ok);
                        TextView txtMessage = dialog.findViewById(R.id.txtMessage);
                        if (PreferenceHelper.getMarket(adapter.context).equals("loophaiti")) {
                            txtMessage.setText("Un minimum de 1 cat\u00e9gorie doit \u00eatre s\u00e9lectionn\u00e9");
                        } else {
                            txtMessage.setText("A minimum of 1 category must be selected.");
                        }
                        lin_ok.setOnClickListener(new ConfirmDismissListener(this, dialog));
                        dialog.show();
                    } else {
                        // Deselection event: "Market" is always "CB", while "Location" carries the
                        // market from PreferenceHelper.
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("origin", "Android");
                        map.put("cat_id", String.valueOf(category.getCatId()));
                        map.put("Market", "CB");
                        map.put("cat_name", String.valueOf(category.getName()));
                        map.put("page_title", "categoryselection");
                        map.put("Location", PreferenceHelper.getMarket(adapter.context));
                        AnalyticsTracker.trackEvent("custom.Category_DeSelected", map);
                        // The icon is set directly because this path does not refresh the adapter.
                        holder.favIcon.setImageResource(R.mipmap.ic_unselected);
                        AppState.getInstance().setFeedRefreshPending("yes");
                        // Removal is by value: names and titles drop their first equal entry, and
                        // the id is a String, so remove(Object) runs rather than removal by index.
                        adapter.selectedNames.remove(category.getName());
                        adapter.selectedIds.remove(String.valueOf(category.getCatId()));
                        adapter.selectedTitles.remove(category.getParslyTitle());
                        adapter.prefs.saveStringArray(adapter.selectedNames, "category");
                        adapter.prefs.saveListValue(adapter.selectedIds, "cat_id");
                        adapter.prefs.saveListItems(adapter.selectedTitles, "parsly_title");
                        adapter.selectionListener.onSelectionChanged();
                    }
                } else {

                    // The count is read from the saved list, which is what selectedNames was just
                    // loaded from; below 10 the category is appended to the end of each list.
                    if (adapter.prefs.loadStringList("category").size() < 10) {
                        AppState.getInstance().setFeedRefreshPending("yes");
                        adapter.selectedNames.add(category.getName());
                        adapter.selectedIds.add(String.valueOf(category.getCatId()));
                        adapter.selectedTitles.add(category.getParslyTitle());
                        adapter.prefs.saveStringArray(adapter.selectedNames, "category");
                        adapter.prefs.saveListValue(adapter.selectedIds, "cat_id");
                        adapter.prefs.saveListItems(adapter.selectedTitles, "parsly_title");
                        holder.favIcon.setImageResource(R.mipmap.ic_selected);
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("origin", "Android");
                        map.put("cat_id", String.valueOf(category.getCatId()));
                        map.put("Market", "CB");
                        map.put("cat_name", String.valueOf(category.getName()));
                        map.put("page_title", "categoryselection");
                        map.put("Location", PreferenceHelper.getMarket(adapter.context));
                        AnalyticsTracker.trackEvent("custom.Category_Selected", map);
                        adapter.selectionListener.onSelectionChanged();
                    } else {
                        // At the limit: replace the oldest selection once the user has confirmed it
                        if (AppState.getInstance().isEnabled()) {
                            AppState.getInstance().setFeedRefreshPending("yes");
                            // Index 0 is the oldest pick: with [A..J] saved, tapping K saves
                            // [B..J, K], so the count stays at 10 and the lists stay aligned.
                            // YesClickListener sets the enabled flag after the first confirmed
                            // swap.
                            adapter.selectedNames.remove(0);
                            adapter.selectedIds.remove(0);
                            adapter.selectedTitles.remove(0);
                            adapter.selectedNames.add(category.getName());
                            adapter.selectedIds.add(String.valueOf(category.getCatId()));
                            adapter.selectedTitles.add(category.getParslyTitle());
                            adapter.prefs.saveStringArray(adapter.selectedNames, "category");
                            adapter.prefs.saveListValue(adapter.selectedIds, "cat_id");
                            adapter.prefs.saveListItems(adapter.selectedTitles, "parsly_title");
                            holder.favIcon.setImageResource(R.mipmap.ic_selected);
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("origin", "Android");
                            map.put("cat_id", String.valueOf(category.getCatId()));
                            map.put("Market", "CB");
                            map.put("cat_name", String.valueOf(category.getName()));
                            map.put("page_title", "categoryselection");
                            map.put("Location", PreferenceHelper.getMarket(adapter.context));
                            AnalyticsTracker.trackEvent("custom.Category_Selected", map);
                            adapter.selectionListener.onSelectionChanged();
                        } else {
                            // Until the user has confirmed once, reaching the limit opens this
                            // dialog, and nothing changes unless Yes is tapped. The "loophaiti"
                            // market gets French text and OUI/NON labels, and other markets get
                            // the string resource.
                            Dialog dialog = new Dialog(adapter.context);
                            dialog.setContentView(R.layout.dialog_selectunselect_cat);
                            dialog.getWindow().setBackgroundDrawable(
                                    new ColorDrawable(Color.TRANSPARENT));
                            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                            TextView txt_yes = dialog.findViewById(R.id.txt_yes);
                            TextView txt_no = dialog.findViewById(R.id.txt_no);
                            LinearLayout ll_selection = dialog.findViewById(R.id.ll_selection);
                            TextView message = dialog.findViewById(R.id.txt_message);
                            if (PreferenceHelper.getMarket(adapter.context).equals("loophaiti")) {
                                message.setText("Vous pouvez s\u00e9lectionner un maximum de 10 cat\u00e9gories. Toute nouvelle s\u00e9lection remplacera les cat\u00e9gories s\u00e9lectionn\u00e9es pr\u00e9c\u00e9demment. Voulez-vous continuer?");
                                txt_yes.setText("OUI");
                                txt_no.setText("NON");
                            } else {
                                message.setText(adapter.context.getResources().getString(R.string.msg_alert_catagoryselection));
                            }
                            ll_selection.setVisibility(View.VISIBLE);
                            // Both button listeners receive this listener so they can reach the
                            // adapter, the category and the holder.
                            txt_yes.setOnClickListener(new YesClickListener(this, dialog));
                            txt_no.setOnClickListener(new NoClickListener(this, dialog));
                            dialog.show();
                        }
                    }
                }
            }
        }
    }
}
