/*
 * Shows categories as tappable labels and lets the user keep up to ten of them selected, storing
 * the selection in PreferenceStore and AppState. Three parallel lists hold the selected names,
 * titles and ids, kept in step by index, so removing index 0 drops the oldest pick from each. Each
 * bind reloads those lists from the store under the keys "category", "parsly_title" and "cat_id".
 * Each tap goes through CategoryClickListener, which edits the lists, saves them back, passes the
 * names to AppState and refreshes every row. Past ten, a dialog asks before the oldest pick is
 * replaced.
 */
package com.galneno.loop.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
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

import app.util.AppState;
import app.util.PreferenceStore;

import com.galneno.loop.R;
import com.galneno.loop.common.AppController;
import com.galneno.loop.model.Category;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    ArrayList<Category> items;
    Context context;
    /**
     * Starts false, so the first tap beyond ten picks opens the confirmation dialog. Once
     * ConfirmReplaceClickListener sets it to true, later taps beyond ten replace the oldest pick
     * without asking, for as long as this adapter lives.
     */
    boolean replaceAllowed = false;
    PreferenceStore prefs;
    String language = "";

     /**
      * Both the selected check and the ten-item cap read this list, so its contents and size
      * define the selection.
      */
     ArrayList<String> selectedCategories = new ArrayList<>();
     ArrayList<String> selectedTitles = new ArrayList<>();
     /**
      * Ids are stored as strings, so adds and removes go through String.valueOf(id) to match the
      * stored entries.
      */
     ArrayList<String> selectedIds = new ArrayList<>();
     ArrayList<Integer> selectedIndexes = new ArrayList<>();
    class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView categoryName, subMenuName;
        CardView card;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            categoryName = itemView.findViewById(R.id.txt_category);
            subMenuName = itemView.findViewById(R.id.submenu);
            card = itemView.findViewById(R.id.card_category);
        }
    }

    public CategoryAdapter(Context context, ArrayList<Category> items, String language) {
        this.items = items;
        this.context = context;
        this.language = language;
        prefs = new PreferenceStore(this.context);

    }


    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // The application context is cast to AppController to reach its font helpers, so the app's
        // Application class must be AppController or this cast throws.
        AppController mLoopApplication=(AppController)context.getApplicationContext();
        holder.subMenuName.setVisibility(View.GONE);
        holder.card.setVisibility(View.VISIBLE);
        holder.categoryName.setText(items.get(position).getName());
        mLoopApplication.applyPoppinsRegular(holder.categoryName);


        // The in-memory lists are replaced from the store on every bind. The click listener then
        // edits the lists loaded here, so the saved state is what the rows show.
        selectedCategories = prefs.loadStringList("category");
        selectedTitles = prefs.loadItems("parsly_title");
        selectedIds = prefs.loadArrayList("cat_id");


        // A new listener is attached on each bind, holding this adapter and the position fixed at
        // bind time.
        holder.categoryName.setOnClickListener(new CategoryClickListener(this, position));

        // Selection is matched by name, so items that share a name show and toggle as one.
        // Selected rows get the button_effect background, dark blue semi-bold text, and also push
        // the name list to AppState.
        if (selectedCategories.contains(items.get(position).getName())) {
            holder.categoryName.setBackground(ContextCompat.getDrawable(context,R.drawable.button_effect));
            holder.categoryName.setTextColor(ContextCompat.getColor(context, R.color.app_dark_blue_new));
            AppState.getInstance().setItems(selectedCategories);
            mLoopApplication.applyPoppinsSemiBold(holder.categoryName);
        }else {
            holder.categoryName.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_conutry_shap));
            holder.categoryName.setTextColor(ContextCompat.getColor(context, R.color.white));
            mLoopApplication.applyPoppinsRegular(holder.categoryName);
        }


    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("ViewHolder") View header = li.inflate(R.layout.menu_list, null);
        return new CategoryViewHolder(header);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returning the position makes every row its own view type, so RecyclerView reuses a holder
     * only for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Handles a tap on one row. A selected item is removed; otherwise the item is added, and the
     * ten-item cap decides between a plain add, a silent replace and a confirmation dialog.
     */
    static class CategoryClickListener implements View.OnClickListener {
        final CategoryAdapter adapter;
        final int position;

        CategoryClickListener(CategoryAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Deselect path: each list drops the matching entry with remove(Object), which removes
            // only the first occurrence. Each list is saved under its key before the rows are
            // refreshed.
            if (adapter.selectedCategories.contains(adapter.items.get(position).getName())) {
                adapter.selectedCategories.remove(adapter.items.get(position).getName());

                AppState.getInstance().setItems(adapter.selectedCategories);

                adapter.prefs.saveStringArray(adapter.selectedCategories, "category");
                adapter.selectedTitles.remove(adapter.items.get(position).getParslyTitle());
                adapter.prefs.saveListItems(adapter.selectedTitles, "parsly_title");

                adapter.selectedIds.remove(String.valueOf(adapter.items.get(position).getId()));
                adapter.prefs.saveListValue(adapter.selectedIds, "cat_id");

                adapter.notifyDataSetChanged();


            } else {

                // At ten or more picks the new one is not simply appended. Example: with A through
                // J selected and replaceAllowed true, tapping K removes A at index 0 and appends
                // K. That gives B through K, still ten.
                if (adapter.selectedCategories.size() >= 10) {
                    if (adapter.replaceAllowed) {
                        adapter.selectedCategories.remove(0);
                        adapter.selectedTitles.remove(0);
                        adapter.selectedIds.remove(0);


                        adapter.selectedCategories.add(adapter.items.get(position).getName());
                        adapter.selectedTitles.add(adapter.items.get(position).getParslyTitle());
                        adapter.selectedIds.add(String.valueOf(adapter.items.get(position).getId()));


                        AppState.getInstance().setItems(adapter.selectedCategories);
                        adapter.prefs.saveStringArray(adapter.selectedCategories, "category");
                        adapter.prefs.saveListItems(adapter.selectedTitles, "parsly_title");

                        adapter.prefs.saveListValue(adapter.selectedIds, "cat_id");
                        adapter.notifyDataSetChanged();

                    }else {
                        // Until a replace has been confirmed, a dialog asks first, and the
                        // selection stays unchanged until the user answers.
                        final Dialog dialog = new Dialog(adapter.context);
                        dialog.setContentView(R.layout.dialog_selectunselect_cat);
                        // A color of 0 is fully transparent, so only the layout's own background
                        // is drawn.
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                        TextView yes = (TextView) dialog.findViewById(R.id.txt_yes);
                        TextView no = (TextView) dialog.findViewById(R.id.txt_no);
                        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.ll_selection);
                        TextView alertTitle = (TextView) dialog.findViewById(R.id.txt_message);

                        // For the loophaiti language, the message and both button labels are set
                        // inline in French. Other languages take the message from a string
                        // resource and keep the layout's button labels.
                        if (adapter.language.equals("loophaiti"))
                        {
                           alertTitle.setText("Vous pouvez sélectionner un maximum de 10 catégories. Toute nouvelle sélection remplacera les catégories sélectionnées précédemment. Voulez-vous continuer?");
                           yes.setText("OUI");
                           no.setText("NON");
                        }
                        else
                        {
                            alertTitle.setText (adapter.context.getResources().getString(R.string.msg_alert_catagoryselection));
                        }

                        ((AppController) adapter.context.getApplicationContext()).applyPoppinsRegular(alertTitle);
                        linearLayout.setVisibility(View.VISIBLE);



                        // The buttons receive this tap listener so the confirm handler can read
                        // its adapter and the tapped position.
                        yes.setOnClickListener(new ConfirmReplaceClickListener(this, dialog));

                        no.setOnClickListener(new CancelReplaceClickListener(this, dialog));

                        dialog.show();
                    }

                } else {
                    // Under the cap, the item is appended to all three lists at the same index,
                    // which keeps them aligned.
                    adapter.selectedCategories.add(adapter.items.get(position).getName());
                    adapter.selectedTitles.add(adapter.items.get(position).getParslyTitle());
                    adapter.selectedIds.add(String.valueOf(adapter.items.get(position).getId()));

                    AppState.getInstance().setItems(adapter.selectedCategories);
                    adapter.prefs.saveStringArray(adapter.selectedCategories, "category");
                    adapter.prefs.saveListItems(adapter.selectedTitles, "parsly_title");


                    adapter.prefs.saveListValue(adapter.selectedIds, "cat_id");
                    adapter.notifyDataSetChanged();

                }
            }
        }

        /**
         * Only dismisses the dialog, leaving the selection and replaceAllowed untouched.
         */
        static class CancelReplaceClickListener implements View.OnClickListener {
            final CategoryClickListener clickListener;
            final Dialog dialog;

            CancelReplaceClickListener(CategoryClickListener clickListener, Dialog dialog) {
                this.clickListener = clickListener;
                this.dialog = dialog;
            }

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        }

        /**
         * Carries out the replace the dialog asked about, using the position of the row that
         * opened it.
         */
        static class ConfirmReplaceClickListener implements View.OnClickListener {
            final CategoryClickListener clickListener;
            final Dialog dialog;

            ConfirmReplaceClickListener(CategoryClickListener clickListener, Dialog dialog) {
                this.clickListener = clickListener;
                this.dialog = dialog;
            }

            @Override
            public void onClick(View view) {
                CategoryAdapter adapter = clickListener.adapter;
                dialog.dismiss();

                // Index 0 holds the oldest pick in each list, so these three removes keep names,
                // titles and ids aligned.
                adapter.selectedCategories.remove(0);
                adapter.selectedTitles.remove(0);
                adapter.selectedIds.remove(0);


                adapter.selectedCategories.add(adapter.items.get(clickListener.position).getName());
                adapter.selectedTitles.add(adapter.items.get(clickListener.position).getParslyTitle());
                adapter.selectedIds.add(String.valueOf(adapter.items.get(clickListener.position).getId()));

                AppState.getInstance().setItems(adapter.selectedCategories);
                adapter.prefs.saveStringArray(adapter.selectedCategories, "category");
                adapter.prefs.saveListItems(adapter.selectedTitles, "parsly_title");


                adapter.prefs.saveListValue(adapter.selectedIds, "cat_id");
                adapter.notifyDataSetChanged();

                // From here on, taps beyond ten replace the oldest pick without the dialog.
                adapter.replaceAllowed=true;
            }
        }
    }
}
