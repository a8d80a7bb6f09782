/*
 * Feeds an ExpandableListView with menu headers and their submenu entries. Group positions index
 * the header list, and each header object is the HashMap key for its child list. getGroupView
 * reuses a ViewHolder stored in the view's tag and switches the header between a red expanded look
 * and the background and drawables captured when it was first inflated. getChildView looks up its
 * text view again on every call. The group at index 2 always reports no children.
 */
package com.galneno.loop.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galneno.loop.R;
import com.galneno.loop.common.AppController;
import com.galneno.loop.model.ExpandedChildModel;
import com.galneno.loop.model.ExpandedMenuModel;

import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private List<ExpandedMenuModel> mListDataHeader;
    /**
     * Keyed by the same header objects held in mListDataHeader, and lookups go through
     * ExpandedMenuModel's equals and hashCode. Every header except the one at index 2 therefore
     * needs an entry here.
     */
    HashMap<ExpandedMenuModel, List<ExpandedChildModel>> listchilddata;
    TextView txtListChild;
    ExpandableListView expandList;

    public ExpandableListAdapter(Context context, List<ExpandedMenuModel> listDataHeader,
                                 HashMap<ExpandedMenuModel, List<ExpandedChildModel>> listChildData, ExpandableListView mView) {
        this.mContext = context;
        this.mListDataHeader = listDataHeader;
        this.listchilddata = listChildData;
        this.expandList = mView;
    }

    @Override
    public int getGroupCount() {
        Log.e("GROUPCOUNT", String.valueOf(mListDataHeader.size()));
        Log.e("++++++", "++++++" + mListDataHeader.size());

        return this.mListDataHeader.size();


    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Group index 2 always reports zero children, so its map entry is never read. For any
        // other group a missing entry makes size() throw a NullPointerException.
        if (groupPosition == 2) {
            return 0;
        } else {
            return this.listchilddata.get(this.mListDataHeader.get(groupPosition)).size();
        }

    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.mListDataHeader.get(groupPosition);

    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // There is no index-2 guard here because the list view only asks for children that
        // getChildrenCount reported, so group 2 never reaches this lookup.
        return this.listchilddata.get(this.mListDataHeader.get(groupPosition)).get(childPosition);

    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves, which is why hasStableIds returns false: an id changes
        // whenever the header list is reordered.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups; for example, the first child of every group gets id 0.
        return childPosition;

    }

    @Override
    public boolean hasStableIds() {
        return false;

    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ExpandedMenuModel headerTitle = (ExpandedMenuModel) getGroup(groupPosition);
        ViewHolder holder;
        // Only a newly inflated header builds a ViewHolder, so the defaults it captures come from
        // the unmodified layout. A recycled view keeps its original holder and those defaults even
        // after being drawn expanded.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.listheader, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        holder.text_title.setText(headerTitle.getTitle());
        // The expanded case sets the background and clears the compound drawables. The
        // collapsed case restores the ones the header had when it was inflated.
        if (isExpanded) {
            convertView.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(mContext, R.color.sliderred)));
            holder.text_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        } else {
            convertView.setBackgroundDrawable(holder.defaultBackground);
            // setCompoundDrawables reuses the bounds the saved drawables already carry from
            // inflation rather than recomputing them from intrinsic sizes.
            holder.text_title.setCompoundDrawables(holder.defaultDrawables[0], holder.defaultDrawables[1],
                    holder.defaultDrawables[2], holder.defaultDrawables[3]);
        }


        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ExpandedChildModel childText = (ExpandedChildModel) getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_submenu, null);

        }

        // No holder is used for children, so the text view is looked up on every bind. It is
        // stored in the shared txtListChild field, which therefore always points at the most
        // recently bound child row.
        txtListChild = (TextView) convertView.findViewById(R.id.submenu);

        txtListChild.setText(childText.getTitle());
        // The typeface is created from the asset again on each bind. The text size is then set to
        // 16 in the default scaled-pixel unit.
        Typeface custom_font = Typeface.createFromAsset(mContext.getAssets(), "HelveticaNeue.ttf");
        txtListChild.setTypeface(custom_font);
        txtListChild.setTextSize(16.0f);
        return convertView;

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private class ViewHolder {
        public TextView text_title;
        public ImageView radio_image;
        public Drawable defaultBackground;
        public Drawable[] defaultDrawables;

        public ViewHolder(View v) {
            // The header layout reuses the submenu id for its title, so the same id is looked up
            // here as in child rows.
            text_title = (TextView) v.findViewById(R.id.submenu);
            defaultBackground = v.getBackground();
            defaultDrawables = text_title.getCompoundDrawables();
            customFont();
        }

        //=============custom font==========
        public void customFont() {
            AppController application = (AppController) mContext.getApplicationContext();
            application.setTypefaceHelvetica(text_title);
        }
    }

}
