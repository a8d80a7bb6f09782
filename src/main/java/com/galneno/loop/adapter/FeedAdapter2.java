/*
 * Feeds an AdapterView with Article2 rows and picks one of three inflated layouts from each item's
 * view type: 2 for an ad slot, 0 for a sponsored card, and the remaining type for a regular
 * article. A regular article is shown as a large or small card, depending on its layout type.
 * getItemViewType and getViewTypeCount tell the list how many row shapes exist, and getView builds
 * and fills a fresh row on every call. Images load through Glide with a shared placeholder, label
 * texts switch on the stored market, and typefaces come from the application object, so the
 * Context must belong to an app whose Application is AppController.
 */
package com.galneno.loop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.PreferenceHelper;

import com.galneno.loop.R;
import com.galneno.loop.common.AppController;
import com.galneno.loop.model.Article2;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class FeedAdapter2 extends BaseAdapter {
    /**
     * Held by reference, not copied, so changes to the caller's list appear only after the list
     * view is told to refresh. Every position the list asks for must be below its size.
     */
    ArrayList<Article2> items;
    Context context;
    public FeedAdapter2(Context context, ArrayList<Article2> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an item when items are inserted or
        // removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the model's own code unchanged; the list's view recycler needs it to be 0, 1 or
        // 2 to match getViewTypeCount, and any other value makes the recycler fail.
        return items.get(position).getViewType();
    }

    @Override
    public int getViewTypeCount() {
        // Three row shapes: 0 sponsored, 2 ad, and the regular article layout that every other
        // valid code (1) selects.
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Article2 item = items.get(position);

        View rowView;
        // Same value as item.getViewType(), since getItemViewType reads it from the same list
        // entry.
        int type = getItemViewType(position);
        LayoutInflater vi = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Every call inflates a new row and never reads convertView, so no state from an earlier
        // bind has to be cleared before filling it in.
        if(type == 2){
            rowView = vi.inflate(R.layout.ad_layout, parent, false);
        }else{
            if(type == 0){
                rowView = vi.inflate(R.layout.sponsored_layout_video, parent, false);
            }else {
                rowView = vi.inflate(R.layout.layout_for_large_data_video, parent, false);
            }
        }

        // Same test as type == 2 above, so the views looked up here come from the ad layout
        // inflated there.
        if (item.getViewType() == 2) {

            FrameLayout container = rowView.findViewById(R.id.container);
            TextView adLabel = rowView.findViewById(R.id.add);
            // Only one market key replaces the ad label with a localized word; for every other
            // market the layout's own label text stays.
            if(PreferenceHelper.getMarket(context).equals("loophaiti")){
                adLabel.setText("Publicités");
            }
            // The cast requires the application class to be AppController; any other Application
            // type throws ClassCastException here.
            AppController appController = (AppController) context.getApplicationContext();
            appController.applyHelveticaNeueByBold(adLabel);
            container.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            layoutParams.setMargins(0, 20, 0, 20);

        } else {
            if (type == 0) {
                //sponsored layout
                LinearLayout linear_sponsoerd_latest = rowView.findViewById(R.id.linear_sponsoerd_latest);
                ImageView imgsponsered_latest = rowView.findViewById(R.id.imgsponsered_latest);
                TextView txttitle_sponsored_latest = rowView.findViewById(R.id.txttitle_sponsored_latest);
                TextView txtcat_sponsored_latest = rowView.findViewById(R.id.txtcat_sponsored_latest);
                ImageView imgsponsordbages_latest = rowView.findViewById(R.id.imgsponsordbages_latest);
                // Loading through the application context ties the request to the app's lifetime
                // rather than to the hosting screen.
                Glide.with(context.getApplicationContext()).load(item.getImageUrl())
                    .placeholder(R.drawable.img_placeholder)
                    .into(imgsponsered_latest);
                // Two market keys get localized badge texts; every other market, including an
                // unknown or empty one, falls to the English default.
                if(PreferenceHelper.getMarket(context).equals("loophaiti")){
                    txtcat_sponsored_latest.setText("Sponsorisé");
                }else if(PreferenceHelper.getMarket(context).equals("loopsuriname")){
                    txtcat_sponsored_latest.setText("Gesponserd");
                }
                else {
                    txtcat_sponsored_latest.setText("Sponsored");
                }
                txttitle_sponsored_latest.setText(item.getTitle());

                AppController appController = (AppController) context.getApplicationContext();
                appController.applyMerriweatherBoldAlt(txttitle_sponsored_latest);
                appController.applyPoppinsBoldItalic(txtcat_sponsored_latest);
            } else {
                //regular layout
                ImageView img_large_latest = rowView.findViewById(R.id.img_large_latest);
                ImageView img_small_latest = rowView.findViewById(R.id.img_small_latest);
                ImageView img_large_postbage = rowView.findViewById(R.id.img_large_postbage);
                ImageView smallpostbage = rowView.findViewById(R.id.smallpostbage);
                ImageView img_large_bookmark = rowView.findViewById(R.id.img_large_bookmark);
                TextView txt_large_latest_title = rowView.findViewById(R.id.txt_large_latest_title);
                TextView txt_large_latest_description = rowView.findViewById(R.id.txt_large_latest_description);
                TextView txt_large_latest_type = rowView.findViewById(R.id.txt_large_latest_type);
                TextView txt_small_latest_title = rowView.findViewById(R.id.txt_small_latest_title);
                TextView txt_small_latest_type = rowView.findViewById(R.id.txt_small_latest_type);
                TextView txt_article_date = rowView.findViewById(R.id.txt_article_date);
                TextView txt_article_date_latest = rowView.findViewById(R.id.txt_article_date_latest);
                LinearLayout linear_small_latest = rowView.findViewById(R.id.linear_small_latest);
                LinearLayout linear_large_latest = rowView.findViewById(R.id.linear_large_latest);
                // Layout type "1" selects the large card and any other string selects the small
                // one; it must not be null. Both cards live in the same inflated layout, so each
                // branch shows one container and hides the other.
                if (item.getLayoutType().equals("1")) {
                    linear_large_latest.setVisibility(View.VISIBLE);
                    linear_small_latest.setVisibility(View.GONE);
                    Glide.with(context.getApplicationContext()).load(item.getImageUrl())
                        .placeholder(R.drawable.img_placeholder)
                        .into(img_large_latest);

                    txt_large_latest_title.setText(item.getTitle());
                    txt_article_date_latest.setText(item.getDate());
                    txt_large_latest_type.setText(item.getCategory());
                    // The description must be non-null. An empty one hides the view, and a
                    // non-empty one gets an ellipsis appended, so "Storm hits" displays as "Storm
                    // hits...".
                    if (!item.getDescription().isEmpty()) {
                        txt_large_latest_description.setVisibility(View.VISIBLE);
                        txt_large_latest_description.setText(item.getDescription() + "...");
                    } else
                        txt_large_latest_description.setVisibility(View.GONE);

                    AppController appController = (AppController) context.getApplicationContext();
                    appController.applyMerriweatherBold(txt_large_latest_title);
                    appController.applyPoppinsRegular(txt_large_latest_description);
                    appController.applyPoppinsItalic(txt_article_date_latest);
                    appController.applyPoppinsRegular(txt_large_latest_description);
                    appController.applyPoppinsBoldItalic(txt_large_latest_type);

                } else {
                    // The small card has no description view, so only title, category and date are
                    // filled.
                    linear_large_latest.setVisibility(View.GONE);
                    linear_small_latest.setVisibility(View.VISIBLE);
                    Glide.with(context.getApplicationContext()).load(item.getImageUrl())
                            .placeholder(R.drawable.img_placeholder)
                            .into(img_small_latest);

                    txt_small_latest_title.setText(item.getTitle());
                    txt_small_latest_type.setText(item.getCategory());
                    txt_article_date.setText(item.getDate());

                    AppController appController = (AppController) context.getApplicationContext();
                    appController.applyPoppinsItalic(txt_article_date);
                    appController.applyMerriweatherBold(txt_small_latest_title);
                    appController.applyPoppinsBoldItalic(txt_small_latest_type);
                }
            }
        }
        // The row is returned fully bound; nothing is stored on it for later reuse.
        return rowView;
    }
}
