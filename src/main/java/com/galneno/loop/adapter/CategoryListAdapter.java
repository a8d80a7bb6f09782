/*
 * Feeds a ListView with category rows, each a title plus a check-mark icon, and routes taps. A row
 * tap reports the category to CategoryClickListener, and an icon tap goes to
 * FavoriteClickListener, which edits the saved selection. Each bind reads the selection from
 * preferences under "category". The list fields are working copies that FavoriteClickListener
 * reloads and writes back. The adapter also remembers the last position it built, which
 * NoClickListener uses to scroll.
 */
package com.galneno.loop.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galneno.loop.R;
import com.galneno.loop.common.AppController;
import com.galneno.loop.model.Category;

import java.util.ArrayList;

import app.util.PreferenceStore;

public class CategoryListAdapter extends BaseAdapter {
    Context context;
    ArrayList<Category> categories;
    ArrayList<String> selectedNames;
    ArrayList<String> selectedTitles;
    ArrayList<String> selectedIds;
    ArrayList<Integer> selectedIdNumbers;
    PreferenceStore prefs;
    ListView listView;
    /**
     * Position of the most recently built row; each getView call overwrites it.
     */
    int position;
    boolean selectionEnabled = false;
    /**
     * Only the exact value "Yes" shows the icons.
     */
    String showCheckMarks;
    SelectionListener selectionListener;
    CategoryClickListener categoryListener;

    public CategoryListAdapter(String showCheckMarks, ListView listView, Context context, ArrayList<Category> categories, SelectionListener selectionListener, CategoryClickListener listener) {
        this.showCheckMarks = showCheckMarks;
        this.categories = categories;
        this.listView = listView;
        this.context = context;
        this.selectedNames = new ArrayList<>();
        this.selectedTitles = new ArrayList<>();
        this.selectedIds = new ArrayList<>();
        this.selectedIdNumbers = new ArrayList<>();
        this.categoryListener = listener;
        this.selectionListener = selectionListener;
        prefs = new PreferenceStore(context);
    }

    /**
     * Disables every position, so ListView item clicks and selection never fire; taps reach the
     * listeners set on the row layout and the icon instead.
     */
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public int getViewTypeCount() {
        // Pairs with getItemViewType returning the position, so each row has its own type and a
        // row view is only recycled for the same position. ListView needs at least one type, hence
        // 1 for an empty list.
        return getCount() < 1 ? 1 : getCount();

    }

    public int getCount() {
        return categories.size();
    }

    public Object getItem(int position) {
        return categories.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.position = position;
        final Category category = categories.get(position);
        CategoryRowHolder holder;

        if (row == null) {
            row = inflater.inflate(R.layout.listheader, null);
            holder = new CategoryRowHolder(row);
            row.setTag(holder);
        } else {
            holder = (CategoryRowHolder) row.getTag();
        }

        try {
            holder.titleView.setText(category.getName());

            // The showCheckMarks check below sets visibility in both branches, so it decides the
            // final state.
            if (!category.isSelectable()) {

                holder.favIcon.setVisibility(View.GONE);
            }
            if (showCheckMarks.equals("Yes")) {
                holder.favIcon.setVisibility(View.VISIBLE);
            } else {
                holder.favIcon.setVisibility(View.GONE);
            }
            // A category whose name is in the saved list gets the selected icon; any other row
            // keeps whatever image the layout or an earlier tap set.
            if (prefs.loadStringList("category") != null && category.getName() != null) {
                if (prefs.loadStringList("category").contains(category.getName())) {
                    holder.favIcon.setImageResource(R.mipmap.ic_selected);
                }
            }
            // Each bind creates a new listener holding this row's category and holder, so an icon
            // tap updates this row.
            holder.favIcon.setOnClickListener(new FavoriteClickListener(this, category, holder));

            holder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rows with a null or empty id do nothing when tapped.
                    if ((category.getId() != null) && (!category.getId().isEmpty())) {
                        categoryListener.onCategoryClick(category.getId(), category.isSelectable(), category.getName());
                    }
                }
            });


        } catch (Exception e) {
            // Any failure while binding is logged, and the partly filled row is still returned.
            e.printStackTrace();
            Log.e("Exception", e.getMessage());
        }


        return row;
    }
    class CategoryRowHolder {
        public TextView titleView;

        public LinearLayout rowLayout;
        public ImageView favIcon;
        public LinearLayout favLayout;
        public Uri selectedUri = Uri.parse("android.resource://com.galneno.loop/2131689512");
        public Uri unselectedUri = Uri.parse("android.resource://com.galneno.loop/2131689516");
        public String selectedUriText = selectedUri.toString();
        public String unselectedUriText = unselectedUri.toString();

        public CategoryRowHolder(View row) {
            titleView =  row.findViewById(R.id.txtMenuCategory);
            rowLayout =  row.findViewById(R.id.lLayoutMenuCategory);
            favIcon =  row.findViewById(R.id.imgFav);
            favLayout =  row.findViewById(R.id.linearFav);

            applyFont();
        }

        public void applyFont() {
            AppController appController =(AppController) context.getApplicationContext();
            appController.applyPoppinsBoldItalic(titleView);
        }
    }

    /**
     * Called after each icon-driven change to the saved selection and when its dialogs are closed.
     */
    public interface SelectionListener {
        void onSelectionChanged();
    }
    public interface CategoryClickListener {
        void onCategoryClick(String id, boolean s, String catName);
    }

}
