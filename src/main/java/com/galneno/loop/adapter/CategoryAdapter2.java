/*
 * Shows categories in a RecyclerView as tappable name chips and lets the user pick up to 10 of
 * them. The selection is held in three parallel lists (names, titles from getParslyTitle() and
 * ids) that stay in step by index. Each tap changes all three together, saves them under
 * "category", "parsly_title" and "cat_id", pushes the names to AppState and rebinds every row. At
 * the limit, the first tap opens a confirmation dialog; confirming replaces the oldest pick and
 * sets a flag so later taps at the limit replace without asking. onBindViewHolder styles each chip
 * by whether its name is in the selected list.
 */
package com.galneno.loop.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galneno.loop.R;
import com.galneno.loop.common.AppController;
import com.galneno.loop.model.Category;

import java.util.ArrayList;

import app.util.AppState;
import app.util.PreferenceHelper;
import app.util.PreferenceStore;

public class CategoryAdapter2 extends RecyclerView.Adapter<CategoryAdapter2.CategoryViewHolder> {
    ArrayList<Category> categories;
    Context context;
    PreferenceStore prefs;
    /**
     * Stays false until the user confirms the limit dialog once; after that, taps at the limit
     * replace the oldest pick directly. It is a per-instance field, so a new adapter starts out
     * asking again.
     */
    boolean replaceAllowed = false;

    /**
     * Parallel to selectedTitles and selectedIds: index i in each list refers to the same
     * category, in the order picked, so index 0 is always the oldest pick.
     */
    ArrayList<String> selectedNames = new ArrayList<>();
    ArrayList<String> selectedTitles = new ArrayList<>();
    ArrayList<String> selectedIds = new ArrayList<>();
    ArrayList<Integer> selectedIdNumbers = new ArrayList<>();

    public CategoryAdapter2(Context context, ArrayList<Category> categories) {
        this.categories = categories;
        this.context = context;
        prefs = new PreferenceStore(context);
        // Starts from the saved picks, so they show and later saves keep them.
        ArrayList<String> savedNames = prefs.loadStringList("category");
        // If nothing was saved under "category", all three lists stay empty; the title and id
        // lists are loaded only together with the names.
        if (savedNames != null) {
            selectedNames = savedNames;
            selectedTitles = prefs.loadItems("parsly_title");
            selectedIds = prefs.loadArrayList("cat_id");
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final CategoryViewHolder viewHolder, final int position) {
        final AppController appController = (AppController) context.getApplicationContext();
        // Every bind hides the sub-menu view and shows the card, whatever state the holder was in.
        viewHolder.subMenuView.setVisibility(View.GONE);
        viewHolder.cardView.setVisibility(View.VISIBLE);
        viewHolder.nameView.setText(categories.get(position).getName());

        appController.applyPoppinsRegular(viewHolder.nameView);
        // The listener captures this bind's position; because getItemViewType returns the
        // position, a holder is only ever rebound to that same position.
        viewHolder.nameView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View viewHoldern) {

                // The name decides membership: a tapped name already in the list is deselected,
                // and its matching title and id are removed by value, which drops the first equal
                // entry.
                if (selectedNames.contains(categories.get(position).getName())) {
                    selectedNames.remove(categories.get(position).getName());
                    AppState.getInstance().setItems(selectedNames);
                    prefs.saveStringArray(selectedNames, "category");
                    selectedTitles.remove(categories.get(position).getParslyTitle());
                    prefs.saveListItems(selectedTitles, "parsly_title");
                    // The id is passed as a String, so remove(Object) runs rather than
                    // remove(int), which would remove by index.
                    selectedIds.remove(String.valueOf(categories.get(position).getCatId()));
                    prefs.saveListValue(selectedIds, "cat_id");
                    // Rebinds all rows so the tapped chip restyles and no other chip keeps a stale
                    // look.
                    notifyDataSetChanged();
                } else {
                    // Below 10 picks the category is appended to the end of each list; at 10 the
                    // else branch decides between replacing and asking.
                    if (selectedNames.size() < 10) {
                        selectedNames.add(categories.get(position).getName());

                        selectedTitles.add(categories.get(position).getParslyTitle());
                        selectedIds.add(String.valueOf(categories.get(position).getCatId()));

                        AppState.getInstance().setItems(selectedNames);
                        prefs.saveStringArray(selectedNames, "category");
                        prefs.saveListItems(selectedTitles, "parsly_title");
                        prefs.saveListValue(selectedIds, "cat_id");
                        notifyDataSetChanged();
                    } else {
                        // At the limit: once confirmed, the oldest selection is replaced
                        if (replaceAllowed) {
                            // Example: with picks [A..J], tapping K gives [B..J, K], so the count
                            // stays at 10 and the three lists stay aligned.
                            selectedNames.remove(0);
                            selectedTitles.remove(0);
                            selectedIds.remove(0);

                            selectedNames.add(categories.get(position).getName());
                            selectedTitles.add(categories.get(position).getParslyTitle());
                            selectedIds.add(String.valueOf(categories.get(position).getCatId()));

                            AppState.getInstance().setItems(selectedNames);
                            prefs.saveStringArray(selectedNames, "category");
                            prefs.saveListItems(selectedTitles, "parsly_title");
                            prefs.saveListValue(selectedIds, "cat_id");
                            notifyDataSetChanged();
                        } else {
                            // No list changes here; the dialog's Yes button performs the swap.
                            showLimitDialog(position);
                        }
                    }
                }
            }
        });
        // Styling depends only on whether the name is in selectedNames, so the rebind after any
        // change reflects the current picks.
        if (selectedNames.contains(categories.get(position).getName())) {
            viewHolder.nameView.setBackground(ContextCompat.getDrawable(context, R.drawable.button_effect));
            viewHolder.nameView.setTextColor(ContextCompat.getColor(context, R.color.app_dark_blue_new));
            appController.applyPoppinsSemiBold(viewHolder.nameView);
        } else {
            viewHolder.nameView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_conutry_shap));
            viewHolder.nameView.setTextColor(ContextCompat.getColor(context, R.color.white));
            appController.applyPoppinsRegular(viewHolder.nameView);
        }
    }

    /**
     * Builds the confirmation shown at the limit. The "loophaiti" market gets French text and
     * OUI/NON labels, and every other market gets the string resource with the layout's own button
     * labels. Yes swaps the oldest pick for the tapped category, as the replaceAllowed path does,
     * and then sets replaceAllowed. No only closes the dialog and leaves the selection unchanged.
     */
    private void showLimitDialog(final int position) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_selectunselect_cat);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        TextView txt_yes = dialog.findViewById(R.id.txt_yes);
        TextView txt_no = dialog.findViewById(R.id.txt_no);
        LinearLayout ll_selection = dialog.findViewById(R.id.ll_selection);
        TextView message = dialog.findViewById(R.id.txt_message);
        if (PreferenceHelper.getMarket(context).equals("loophaiti")) {
            message.setText("Vous pouvez s\u00e9lectionner un maximum de 10 cat\u00e9gories. Toute nouvelle s\u00e9lection remplacera les cat\u00e9gories s\u00e9lectionn\u00e9es pr\u00e9c\u00e9demment. Voulez-vous continuer?");
            txt_yes.setText("OUI");
            txt_no.setText("NON");
        } else {
            message.setText(context.getResources().getString(R.string.msg_alert_catagoryselection));
        }
        AppController appController = (AppController) context.getApplicationContext();
        appController.applyPoppinsRegular(message);
        ll_selection.setVisibility(View.VISIBLE);
        txt_yes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                dialog.dismiss();
                selectedNames.remove(0);
                selectedTitles.remove(0);
                selectedIds.remove(0);
                selectedNames.add(categories.get(position).getName());
                selectedTitles.add(categories.get(position).getParslyTitle());
                selectedIds.add(String.valueOf(categories.get(position).getCatId()));

                AppState.getInstance().setItems(selectedNames);
                prefs.saveStringArray(selectedNames, "category");
                prefs.saveListItems(selectedTitles, "parsly_title");
                prefs.saveListValue(selectedIds, "cat_id");
                notifyDataSetChanged();
                // Set after the swap, so only later taps at the limit skip this dialog.
                replaceAllowed = true;

            }
        });


        txt_no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        dialog.show();

    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so layout parameters on the root of menu_list are not applied
        // to the row.
        View mView = inflater.inflate(R.layout.menu_list, null);
        return new CategoryViewHolder( mView );
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * Returning the position gives every row its own view type, so RecyclerView never reuses a
     * holder across positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Holds the name text, the card, and a sub-menu view that binding always hides.
     */
    class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView nameView, subMenuView;
        CardView cardView;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById( R.id.txt_category );
            subMenuView = itemView.findViewById( R.id.submenu );
            cardView = itemView.findViewById( R.id.card_category);
        }
    }
}
