/*
 * Builds the rows of a scrolling news feed from a list of Article3 items for an Android adapter
 * view. getItemViewType maps each item's sequence to one of three layouts: a banner-ad row, a
 * sponsored row or a regular article row. getView inflates the matching layout and fills it.
 * Regular rows are shaped mostly by position and by string flags on the item: a lead story at
 * position 0, large cards, category groups with an inline ad and a "See All" footer, and small
 * story rows. Taps on a row go to the caller's OnItemClickListener. Taps on the play badges open
 * ArticleDetailActivity. Taps on a "See All" footer log analytics and then open CategoryActivity.
 */
package com.galneno.loop.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galneno.loop.R;
import com.galneno.loop.activity.ArticleDetailActivity;
import com.galneno.loop.activity.CategoryActivity;
import com.galneno.loop.common.AppController;
import com.galneno.loop.model.Article3;
import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mparticle.MPEvent;
import com.mparticle.MParticle;

import app.util.AppState;
import app.util.AppUtils;
import app.util.PreferenceHelper;
import app.util.PreferenceStore;

import tracking.AnalyticsEvent;

import ads.AdRequest;
import ads.AdSize;
import ads.AdView;

import config.AdConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * BaseAdapter over a list of Article3 items. Every method reads the items list by index, so a
 * position passed in must lie in 0..getCount()-1.
 */
public class FeedAdapter extends BaseAdapter {
    /**
     * The caller's list is stored as given. getCount, getItem and getView all read from it, so
     * every row reflects its current contents.
     */
    ArrayList<Article3> items;
    Context context;
    PreferenceStore prefs;
    /**
     * Firebase Analytics instance, used only when a "See All" footer is tapped, to log the
     * "loop_page" event and set the user id.
     */
    FirebaseAnalytics analytics;
    /**
     * Receives the position of every tapped row. It is called without a null check, so it must be
     * non-null when rows are clicked.
     */
    OnItemClickListener listener;
    /**
     * Stores the collaborators and gets the Firebase Analytics instance for this context. The
     * context is used later for inflating, for resources, for starting activities and for reading
     * the market preference.
     */
    @SuppressLint("MissingPermission")
    public FeedAdapter(Context context, ArrayList<Article3> items, OnItemClickListener listener) {
        this.items = items;
        this.context = context;
        this.prefs = new PreferenceStore(context);
        this.analytics = FirebaseAnalytics.getInstance(context);
        this.listener = listener;
    }

    /**
     * The row count equals the list size. An empty list yields no rows and getView is never
     * called.
     */
    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Returns the Article3 at this index. The list throws if the index is out of range.
     */
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * The row id is the position itself, so an item's id changes whenever items before it are
     * inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * getView tests getSequence() == 2 directly for ad rows, so this mapping and that test must
     * stay in step.
     */
    @Override
    public int getItemViewType(int position) {
        // The item's sequence is mapped to a view type in 0..getViewTypeCount()-1: 2 for an ad
        // row, 0 for a sponsored row and 1 for any other value, a regular article row.
        int sequence = items.get(position).getSequence();
        return sequence == 2 ? 2 : (sequence == 0 ? 0 : 1);
    }

    /**
     * Must be greater than the largest value getItemViewType returns (2). The adapter view
     * requires every view type to lie in 0..count-1.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Sets margins in pixels, but only when the view's layout params support margins. For other
     * params this does nothing. requestLayout makes the new margins take effect on the next layout
     * pass.
     */
    private void applyMargins(View view, int left, int top, int right, int bottom) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            marginLayoutParams.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }
    /**
     * Builds a row by view type. Type 2 becomes a banner ad, type 0 a sponsored card, and any
     * other type a regular article row. Regular rows are then shaped by position and by the item's
     * flags. The position-specific overrides at the end run last, so they win over the earlier
     * visibility settings. Every returned row forwards its clicks to the listener with its
     * position.
     */
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {


        View view = null;
        Log.e("response10", "=====" + position);
        Article3 object = items.get(position);
        int type = getItemViewType(position);
        // A fresh layout is inflated on every call. Nothing is kept from an earlier row, so each
        // branch below starts from the layout's own default visibilities.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Type 2 gets the ad layout, type 0 the sponsored layout, and type 1 the large feed
        // layout, which holds the views for every regular-row variant.
        if (type == 2) {
            view = inflater.inflate(R.layout.ad_layout, parent, false);
        } else if (type == 0) {
            view = inflater.inflate(R.layout.sponsored_layout, parent, false);
        } else {
            view = inflater.inflate(R.layout.layout_for_large_data_myfeed, parent, false);
        }
        if (object.getSequence() == 2) {

            // Ad row: a new medium-rectangle AdView is created and added to the container, with
            // 20px of margin above and below.
            FrameLayout frameLayout = view.findViewById(R.id.container);
            TextView txt_ads = view.findViewById(R.id.add);
            frameLayout.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // LayoutParams margins are in pixels, so the gap above and below the ad does not scale
            // with screen density.
            layoutParams.setMargins(0, 20, 0, 20);
            // A new AdView is built on every getView call for an ad row, and it takes its unit id
            // from the AdConfig singleton.
            AdView adView = new AdView(context);
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            adView.setAdUnitId(AdConfig.getInstance().getAdUnitId());
            // PreferenceHelper.getMarket must return non-null, because equals is called on it. For
            // the "loophaiti" market the ad label text is replaced.
            if (PreferenceHelper.getMarket(context).equals("loophaiti")) {
                txt_ads.setText("Publicités");
            }
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.setLayoutParams(layoutParams);
            frameLayout.addView(adView);
            // The ad is requested only after the view has been added to its container with its
            // layout params.
            adView.loadAd(adRequest);




        } else if (type == 0) {
            // Sponsored row: a cover image, the title, and a market-specific "sponsored" label.
            ImageView sponserdimages = view.findViewById(R.id.sponserdimages);
            TextView txttitle_sponsored = view.findViewById(R.id.txttitle_sponsored);
            TextView txtcat_sponsored = view.findViewById(R.id.txtcat_sponsored);
            ImageView sponsordbages = view.findViewById(R.id.sponsordbages);

            // Glide loads the image through the application context, so the request is tied to the
            // application lifecycle rather than to an activity. The placeholder shows until the
            // image arrives.
            Glide.with(context.getApplicationContext()).load(object.getCoverImageUrl())
                    .placeholder(R.drawable.img_placeholder).into(sponserdimages);
            // The label is chosen by market: "loophaiti" and "loopsuriname" get their own text,
            // and every other market falls through to the default.
            if (PreferenceHelper.getMarket(context).equals("loophaiti")) {
                txtcat_sponsored.setText("Sponsorisé");
            }
            else if(PreferenceHelper.getMarket(context).equals("loopsuriname")){
                txtcat_sponsored.setText("Gesponserd");
            }

               else {
                txtcat_sponsored.setText("Sponsored");
            }
            txttitle_sponsored.setText(object.getTitle());
            // The application object must be an AppController, or this cast throws
            // ClassCastException. It supplies the font helpers used here and in the regular rows.
            AppController app = (AppController)context.getApplicationContext();
            app.applyMerriweatherBold(txttitle_sponsored);
            app.applyPoppinsBoldItalic(txtcat_sponsored);


        } else {


            // Regular row: all sub-views of the large feed layout are looked up here, whichever
            // variant is shown. Each branch below then shows or hides the blocks it needs.
            View view_small_myfeed_dark = view.findViewById(R.id.view_small_myfeed_dark);
            View view_line = view.findViewById(R.id.view_line);
            ImageView imglatest_feed = view.findViewById(R.id.imglatest_feed);
            ImageView imglatest1 = view.findViewById(R.id.imglatest1);
            ImageView largepostbage = view.findViewById(R.id.largepostbage);
            ImageView largevideopostbage = view.findViewById(R.id.largevideopostbage);
            ImageView smallpostbage = view.findViewById(R.id.smallpostbage);
            ImageView smallpostbage_catagory = view.findViewById(R.id.smallpostbage_catagory);
            TextView txtlatesttile = view.findViewById(R.id.txtlatesttile);
            TextView txtlatesttype = view.findViewById(R.id.txtlatesttype);
            TextView txtlatesttile1 = view.findViewById(R.id.txtlatesttile1);
            TextView txt_article_date1 = view.findViewById(R.id.txt_article_date1);
            TextView txt_feed_cat_name = view.findViewById(R.id.txt_feed_cat_name);
            TextView txtmyfeed_discription = view.findViewById(R.id.txtmyfeed_discription);
            TextView txt_author_name = view.findViewById(R.id.txt_author_name);
            TextView txt_article_date = view.findViewById(R.id.txt_article_date);
            TextView txt_breakingnews = view.findViewById(R.id.txt_breakingnews);
            // The breaking-news label is localised only for "loophaiti"; every other market gets
            // the default text.
            if (PreferenceHelper.getMarket(context).equals("loophaiti")) {
                txt_breakingnews.setText("Dernière heure");
            } else {
                txt_breakingnews.setText("BREAKING NEWS");
            }
            LinearLayout linearsmalllatest = view.findViewById(R.id.linearsmalllatest);
            LinearLayout linearlargelatest = view.findViewById(R.id.linearlargelatest);
            LinearLayout linearsmall_catagory = view.findViewById(R.id.linearsmall_catagory);
            ImageView imgcatagory1 = view.findViewById(R.id.imgcatagory1);
            TextView txtlatesttile1_catagory = view.findViewById(R.id.txtlatesttile1_catagory);
            TextView txt_article_date1_catagory = view.findViewById(R.id.txt_article_date1_catagory);
            LinearLayout lin_looplogo = view.findViewById(R.id.lin_looplogo);
            RelativeLayout rel_breaking_news = view.findViewById(R.id.rel_breaking_news);
            RelativeLayout rel_mainImage = view.findViewById(R.id.rel_mainImage);
            LinearLayout lin_looplogo_catagory = view.findViewById(R.id.lin_looplogo_catagory);
            TextView txtlatesttype_catagory = view.findViewById(R.id.txtlatesttype_catagory);
            LinearLayout ll_see_all_category = view.findViewById(R.id.ll_see_all_category);
            TextView txt_seeAll_category = view.findViewById(R.id.txt_seeAll_category);
            FrameLayout ll_adview = view.findViewById(R.id.ll_adview);
            // A final copy of the item, for the click listeners created below.
            final Article3 item = object;
            // The ad label is looked up inside the ad frame, not across the whole row.
            TextView txt_ads = ll_adview.findViewById(R.id.txt_ads);
            LinearLayout lin_breaking_news_badge_0_1 = view.findViewById(R.id.lin_breaking_news_badge_0_1);
            LinearLayout lin_breaking_news_badge_2 = view.findViewById(R.id.lin_breaking_news_badge_2);
            TextView txtlatesttype_badge2 = view.findViewById(R.id.txtlatesttype_badge2);
            TextView txtlatesttile_badge2 = view.findViewById(R.id.txtlatesttile_badge2);
            TextView txtmyfeed_discription_badge2 = view.findViewById(R.id.txtmyfeed_discription_badge2);
            TextView txt_article_date_badge2 = view.findViewById(R.id.txt_article_date_badge2);
            TextView txt_author_name_badge2 = view.findViewById(R.id.txt_author_name_badge2);
            TextView txt_feed_cat_name_new = view.findViewById(R.id.txt_feed_cat_name_new);
            LinearLayout lin_catagoy_new = view.findViewById(R.id.lin_catagoy_new);


            // Position 0 is always drawn as the lead story in the large block with the logo,
            // whatever the item's layout type.
            if (position == 0) {
                if (position == 0) {
                    linearlargelatest.setPadding(0, 0, 0, 10);
                }


                linearlargelatest.setVisibility(View.VISIBLE);
                linearsmalllatest.setVisibility(View.GONE);
                linearsmall_catagory.setVisibility(View.GONE);
                lin_looplogo.setVisibility(View.VISIBLE);
                rel_breaking_news.setVisibility(View.GONE);
                lin_looplogo_catagory.setVisibility(View.GONE);
                // At this point position is 0, so items.get(0) is the same item as object.
                Glide.with(context.getApplicationContext()).load(items.get(0).getImageUrl())
                        .placeholder(R.drawable.img_placeholder).into(imglatest_feed);
                txtlatesttile.setText(items.get(0).getTitle());
                txtlatesttype.setText(items.get(0).getCategoryName());
                // The HTML description is converted to plain text and "..." is appended. A null or
                // empty description hides the text view.
                if (items.get(0).getDescription() != null && !items.get(0).getDescription().equals("")) {

                    txtmyfeed_discription.setText(Html.fromHtml(items.get(0).getDescription()).toString() + "...");
                } else {
                    txtmyfeed_discription.setVisibility(View.GONE);
                }
                // getDate() must be non-null here, because equals is called on it. An empty date
                // hides the date view.
                if (!items.get(0).getDate().equals("")) {

                    txt_article_date.setText(items.get(0).getDate());

                } else {
                    txt_article_date.setVisibility(View.GONE);
                }


                // For a "video_article" the large badge shows a play icon with its own listener. A
                // tap on the badge opens the article directly and does not reach the row listener.
                if (item.getContentType() != null && item.getContentType().equals("video_article")) {
                    largevideopostbage.setImageResource(R.drawable.circle_playnew);
                    largevideopostbage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.e("Articledetail", "======");
                            PreferenceHelper.savePage(context, "MyFeedScreen");
                            Intent i = new Intent(context, ArticleDetailActivity.class);
                            i.putExtra("NodeId", items.get(position).getNodeId());
                            context.startActivity(i);
                        }
                    });
                }


                if (item.getDividerFlag() == "true") {
                    if (item.getBadgeType().equals("1")) {
                        view_line.setVisibility(View.GONE);
                        if (position == 0 || position == 1 || position == 2 || position == 3) {
                            view_small_myfeed_dark.setVisibility(View.GONE);
                        } else {
                            view_small_myfeed_dark.setVisibility(View.VISIBLE);
                        }
                    } else {
                        view_line.setVisibility(View.GONE);
                        if (position == 0 || position == 1 || position == 2 || position == 3) {
                            view_small_myfeed_dark.setVisibility(View.GONE);
                        } else {
                            view_small_myfeed_dark.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // Badge type "0": the standard lead block without the breaking-news strip.
                // getBadgeType() must be non-null, because equals is called on it.
                if (item.getBadgeType().equals("0")) {

                    lin_breaking_news_badge_2.setVisibility(View.GONE);
                    lin_breaking_news_badge_0_1.setVisibility(View.VISIBLE);
                    rel_breaking_news.setVisibility(View.GONE);

                    txtlatesttile.setText(item.getTitle());
                    txtlatesttype.setText(item.getCategoryName());
                    if (item.getDescription() != null && !item.getDescription().equals("")) {
                        txtmyfeed_discription.setText(Html.fromHtml(item.getDescription()).toString() + "...");
                    } else {
                        txtmyfeed_discription.setVisibility(View.GONE);
                    }
                    if (!item.getDate().equals("")) {
                        txt_article_date.setText(item.getDate());
                    } else {
                        txt_article_date.setVisibility(View.GONE);
                    }
                }
                // Badge type "1": the same standard block as "0", plus the breaking-news strip.
                if (item.getBadgeType().equals("1")) {

                    lin_breaking_news_badge_2.setVisibility(View.GONE);
                    lin_breaking_news_badge_0_1.setVisibility(View.VISIBLE);
                    rel_breaking_news.setVisibility(View.VISIBLE);

                    txtlatesttile.setText(item.getTitle());
                    txtlatesttype.setText(item.getCategoryName());
                    // An empty or null description hides the description text.
                    if (item.getDescription() != null && !item.getDescription().equals("")) {
                        txtmyfeed_discription.setText(Html.fromHtml(item.getDescription()).toString() + "...");
                    } else {
                        txtmyfeed_discription.setVisibility(View.GONE);
                    }
                    if (!item.getDate().equals("")) {
                        txt_article_date.setText(item.getDate());
                    } else {
                        txt_article_date.setVisibility(View.GONE);
                    }
                }


                // Badge type "2" uses its own set of views: the badge-2 block is shown, and the
                // standard block and the strip are hidden. A badge type outside "0", "1" and "2"
                // leaves both blocks at the layout defaults.
                if (item.getBadgeType().equals("2")) {
                    lin_breaking_news_badge_0_1.setVisibility(View.GONE);
                    rel_breaking_news.setVisibility(View.GONE);
                    lin_breaking_news_badge_2.setVisibility(View.VISIBLE);
                    txtlatesttile_badge2.setText(item.getTitle());
                    txtlatesttype_badge2.setText(item.getCategoryName());
                    if (item.getDescription() != null && !item.getDescription().equals("")) {
                        txtmyfeed_discription_badge2.setText(Html.fromHtml(item.getDescription()).toString() + "...");
                    } else {
                        txtmyfeed_discription_badge2.setVisibility(View.GONE);
                    }
                    if (!item.getDate().equals("")) {
                        txt_article_date_badge2.setText(item.getDate());
                    } else {
                        txt_article_date_badge2.setVisibility(View.GONE);
                    }
                }


                // Fonts are applied to the standard views and to the badge-2 views alike, because
                // either set may be the one on screen.
                AppController app = (AppController)context.getApplicationContext();
                app.applyMerriweatherBold(txtlatesttile);
                app.applyMerriweatherBold(txt_author_name);
                app.applyPoppinsItalic(txt_article_date);
                app.applyMerriweatherBold(txt_breakingnews);
                app.applyPoppinsRegular(txtmyfeed_discription);
                app.applyPoppinsBoldItalic(txtlatesttype);
                app.applyMerriweatherBold(txtlatesttile_badge2);
                app.applyMerriweatherBold(txt_author_name_badge2);
                app.applyPoppinsItalic(txt_article_date_badge2);
                app.applyPoppinsRegular(txtmyfeed_discription_badge2);
                app.applyPoppinsBoldItalic(txtlatesttype_badge2);

                // These calls run after the badge handling above. They keep the large block and
                // the logo shown, hide the small blocks, and show the breaking-news strip only for
                // badge type "1".
                linearlargelatest.setVisibility(View.VISIBLE);
                linearsmalllatest.setVisibility(View.GONE);
                linearsmall_catagory.setVisibility(View.GONE);
                lin_looplogo.setVisibility(View.VISIBLE);
                rel_breaking_news.setVisibility(item.getBadgeType().equals("1") ? View.VISIBLE : View.GONE);
                lin_looplogo_catagory.setVisibility(View.GONE);



            } else {
            // Rows after position 0 whose layout type is "1" become a large card. Its label comes
            // from getTypeLabel, not from the category name. getLayoutType() must be non-null.
            if (item.getLayoutType().equals("1")) {
                linearlargelatest.setVisibility(View.VISIBLE);
                linearsmalllatest.setVisibility(View.GONE);
                linearsmall_catagory.setVisibility(View.GONE);
                Glide.with(context.getApplicationContext()).load(item.getCoverImageUrl())
                        .placeholder(R.drawable.img_placeholder).into(imglatest_feed);
                txtlatesttile.setText(item.getTitle());
                txtlatesttype.setText(item.getTypeLabel());


                // Media type "28" shows a white-tinted camera badge and "29" a play badge. Any
                // other value makes the badge INVISIBLE, which keeps its space in the layout,
                // unlike GONE.
                if (item.getMediaType().equals("28")) {
                    largepostbage.setImageResource(R.drawable.camera);
                    largepostbage.setColorFilter(Color.WHITE);
                    largepostbage.setVisibility(View.VISIBLE);
                } else {
                    if (item.getMediaType().equals("29")) {
                        largepostbage.setImageResource(R.drawable.circle_playnew);
                        largepostbage.setVisibility(View.VISIBLE);
                    } else {
                        largepostbage.setVisibility(View.INVISIBLE);
                    }
                }

                // Html.fromHtml returns a Spanned. Concatenating it with "..." produces a plain
                // String, so the markup styling is dropped.
                if (item.getSummary() != null && !item.getSummary().isEmpty()) {
                    txtmyfeed_discription.setVisibility(View.VISIBLE);
                    txtmyfeed_discription.setText(Html.fromHtml(item.getSummary()) + "...");
                } else {
                    txtmyfeed_discription.setVisibility(View.GONE);
                }

                // Category labels on large cards are tinted with the app's dark-blue colour
                // resource.
                txtlatesttype.setTextColor(context.getResources().getColor(R.color.app_dark_blue));
                AppController app = (AppController)context.getApplicationContext();
                app.applyMerriweatherBold(txtlatesttile);
                app.applyPoppinsRegular(txtmyfeed_discription);
                app.applyPoppinsBoldItalic(txtlatesttype);

            } else {

                // Any layout type other than "1" hides the large block first. One of the branches
                // below may show it again.
                linearlargelatest.setVisibility(View.GONE);
                // An item with a main image URL goes down the featured or category path. An item
                // without one falls through to the small-image check further down.
                if (items.get(position).getImageUrl() != null && !items.get(position).getImageUrl().equals("")) {
                    // A non-null featured flag selects the featured path, and a null flag selects
                    // the category-group path. A featured flag other than "true" draws neither.
                    if (items.get(position).getFeaturedFlag() != null) {

                        // Featured item: it is redrawn in the large block, with the category-style
                        // logo instead of the main logo and without breaking news.
                        if (items.get(position).getFeaturedFlag().equals("true")) {

                            // Whatever the highlight flag is, the thin line is hidden. The dark
                            // divider shows only from position 4 on. A non-highlighted item also
                            // hides the small block.
                            if (items.get(position).getHighlightFlag() != null && items.get(position).getHighlightFlag().equals("true")) {

                                view_line.setVisibility(View.GONE);
                                if (position == 0 || position == 1 || position == 2 || position == 3) {
                                    view_small_myfeed_dark.setVisibility(View.GONE);
                                } else {
                                    view_small_myfeed_dark.setVisibility(View.VISIBLE);
                                }
                            } else {
                                view_line.setVisibility(View.GONE);
                                if (position == 0 || position == 1 || position == 2 || position == 3) {
                                    view_small_myfeed_dark.setVisibility(View.GONE);
                                } else {
                                    view_small_myfeed_dark.setVisibility(View.VISIBLE);
                                }
                                linearsmalllatest.setVisibility(View.GONE);
                            }


                            linearlargelatest.setVisibility(View.VISIBLE);

                            linearsmall_catagory.setVisibility(View.GONE);
                            lin_looplogo.setVisibility(View.GONE);
                            txt_breakingnews.setVisibility(View.GONE);
                            rel_breaking_news.setVisibility(View.GONE);
                            lin_looplogo_catagory.setVisibility(View.VISIBLE);
                            // Adds 25px of side margin and 5px at the bottom around the main
                            // image, so the featured card sits inset from the row edges.
                            applyMargins(rel_mainImage, 25, 0, 25, 5);
                            Glide.with(context.getApplicationContext()).load(items.get(position).getImageUrl())
                                    .placeholder(R.drawable.img_placeholder).into(imglatest_feed);
                            txtlatesttile.setText(item.getTitle());
                            txtlatesttype.setText(item.getCategoryName());
                            // A date-time containing "T" is split at the "T". The date part (index
                            // 0) goes through AppUtils.formatDate. The whole value, with "T"
                            // replaced by a space, goes through AppUtils.formatTimeAgo.
                            if (item.getDateTime().contains("T")) {
                                String[] daytime = item.getDateTime().split("T");
                                for (int i = 0; i < daytime.length; i++) {
                                    if (daytime[i] == daytime[0]) {
                                        txt_article_date.setText(AppUtils.formatDate(daytime[i]));
                                    }
                                    if (daytime[i] == daytime[1]) {
                                        Log.d("==", "time=" + daytime[i]);
                                        String time = null, timeAgo = null;
                                        if (item.getDateTime().contains("T")) {
                                            time = item.getDateTime().replace("T", " ");
                                        }
                                        // If the time-ago text contains "ago", it replaces the
                                        // formatted date. Otherwise it is appended after a space.
                                        // For example, a formatted date "D" and a time-ago text
                                        // "X" give "D X". A null result leaves the date as it was.
                                        if (AppUtils.formatTimeAgo(time) != null) {
                                            if (AppUtils.formatTimeAgo(time).contains("ago")) {
                                                timeAgo = AppUtils.formatTimeAgo(time.toString());
                                                txt_article_date.setText(timeAgo);
                                            } else {
                                                txt_article_date.append(" ");
                                                timeAgo = AppUtils.formatTimeAgo(time.toString());

                                                txt_article_date.append(timeAgo);
                                            }

                                        }
                                    }
                                }
                            } else {
                                txt_article_date.setText(item.getDate());
                            }

                            // the section reads "<prefix> <name>"; show everything after the first space
                            String section = item.getSection();
                            // When the section has no space, indexOf returns -1, so substring(0)
                            // keeps the whole string. "Section Sports" becomes "Sports".
                            String desired = section.substring(section.indexOf(' ') + 1);

                            txtlatesttype_catagory.setText(desired);


                            // Same media-badge rule as the large card: "28" camera, "29" play, and
                            // any other value INVISIBLE.
                            if (item.getMediaType().equals("28")) {
                                largepostbage.setImageResource(R.drawable.camera);
                                largepostbage.setColorFilter(Color.WHITE);
                                largepostbage.setVisibility(View.VISIBLE);
                            } else {
                                if (item.getMediaType().equals("29")) {
                                    largepostbage.setImageResource(R.drawable.circle_playnew);
                                    largepostbage.setVisibility(View.VISIBLE);
                                } else {
                                    largepostbage.setVisibility(View.INVISIBLE);
                                }
                            }

                            if (item.getSummary() != null && !item.getSummary().isEmpty()) {
                                txtmyfeed_discription.setVisibility(View.VISIBLE);
                                txtmyfeed_discription.setText(Html.fromHtml(item.getSummary()) + "...");
                            } else {
                                txtmyfeed_discription.setVisibility(View.GONE);
                            }


                            txtlatesttype.setTextColor(context.getResources().getColor(R.color.app_dark_blue));
                            AppController app = (AppController)context.getApplicationContext();
                            app.applyMerriweatherBold(txtlatesttile);
                            app.applyMerriweatherBold(txt_author_name);
                            app.applyPoppinsItalic(txt_article_date);
                            app.applyMerriweatherBold(txt_breakingnews);
                            app.applyPoppinsRegular(txtmyfeed_discription);
                            app.applyPoppinsBoldItalic(txtlatesttype_catagory);
                            app.applyPoppinsBoldItalic(txtlatesttype);




                        }

                    } else {
                        if (item.getCategoryDividerFlag() == "true") {
                            view_line.setVisibility(View.GONE);
                            if (position == 0 || position == 1 || position == 2 || position == 3) {
                                view_small_myfeed_dark.setVisibility(View.GONE);
                            } else {
                                view_small_myfeed_dark.setVisibility(View.VISIBLE);
                            }
                        }
                        // Category-group item: the small category block is shown with the main
                        // image, a date, the title and a category name.
                        linearsmalllatest.setVisibility(View.GONE);
                        linearsmall_catagory.setVisibility(View.VISIBLE);

                        Glide.with(context.getApplicationContext()).load(items.get(position).getImageUrl())
                                .placeholder(R.drawable.img_placeholder).into(imgcatagory1);
                        // Same date and time-ago handling as the featured card, but written into
                        // the category date view.
                        if (item.getDateTime().contains("T")) {
                            String[] daytime = item.getDateTime().split("T");
                            for (int i = 0; i < daytime.length; i++) {
                                if (daytime[i] == daytime[0]) {
                                    txt_article_date1_catagory.setText(AppUtils.formatDate(daytime[i]));
                                }
                                if (daytime[i] == daytime[1]) {
                                    Log.d("==", "time=" + daytime[i]);
                                    String time = null, timeAgo = null;
                                    if (item.getDateTime().contains("T")) {
                                        time = item.getDateTime().replace("T", " ");
                                    }
                                    if (AppUtils.formatTimeAgo(time) != null) {
                                        if (AppUtils.formatTimeAgo(time).contains("ago")) {
                                            timeAgo = AppUtils.formatTimeAgo(time.toString());
                                            txt_article_date1_catagory.setText(timeAgo);
                                        } else {
                                            txt_article_date1_catagory.append(" ");
                                            timeAgo = AppUtils.formatTimeAgo(time.toString());

                                            txt_article_date1_catagory.append(timeAgo);
                                        }

                                    }
                                }
                            }
                        } else {
                            txt_article_date1_catagory.setText(item.getDate());
                        }
                        txtlatesttile1_catagory.setText(item.getTitle());

                        // The category name is preferred. Without one, the section text after its
                        // first space is used, and the category label is hidden only when the
                        // section is also empty.
                        if (item.getCategoryName() != null && !item.getCategoryName().equals("")) {
                            txt_feed_cat_name_new.setText(item.getCategoryName());
                        } else {
                            if (item.getSection() != null && !item.getSection().isEmpty()) {

                                Log.d("==", "getsection=" + item.getSection());

                                String sectionName = items.get(position).getSection();
                                String desired = sectionName.substring(sectionName.indexOf(' ') + 1);
                                if (desired != null && !desired.isEmpty()) {
                                    lin_catagoy_new.setVisibility(View.VISIBLE);
                                    txt_feed_cat_name_new.setText(desired);
                                }
                            } else {
                                lin_catagoy_new.setVisibility(View.GONE);
                            }
                        }

                        // getLastCategoryPosition is the list index of the last item in this
                        // item's category group. It is compared with position below to decide
                        // where the footer goes.
                        final int lastval = items.get(position).getLastCategoryPosition();
                        Log.e("total", "category" + lastval);
                        // The inline ad frame appears only when this row's position equals the
                        // item's ad position. An AdView is added only when the item also has a
                        // non-null ad slot.
                        if (position == items.get(position).getAdPosition()) {
                            ll_adview.setVisibility(View.VISIBLE);
                            if (PreferenceHelper.getMarket(context).equals("loophaiti")) {
                                txt_ads.setText("Publicités");
                            }

                             if(items.get(position).getAdSlot()!=null){
                                 LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                         LinearLayout.LayoutParams.MATCH_PARENT,
                                         LinearLayout.LayoutParams.WRAP_CONTENT
                                 );
                                 layoutParams.setMargins(0, 20, 0, 20);
                                 AdView adView = new AdView(context);
                                 adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                                 adView.setAdUnitId(AdConfig.getInstance().getAdUnitId());
                                 AdRequest adRequest = new AdRequest.Builder().build();
                                 adView.setLayoutParams(layoutParams);
                                 ll_adview.addView(adView);
                                 adView.loadAd(adRequest);
                             }

                        }
                        // the last item of a category shows the "See All" row
                        if (position == lastval) {
                            // The footer row hides the thin line and always shows the dark
                            // divider, whatever its position.
                            view_line.setVisibility(View.GONE);
                            view_small_myfeed_dark.setVisibility(View.VISIBLE);
                            ll_see_all_category.setVisibility(View.VISIBLE);
                            if (PreferenceHelper.getMarket(context).equals("loophaiti")) {
                                txt_seeAll_category.setText("Voir tout");
                            }
                            else {
                                txt_seeAll_category.setText("See All");
                            }
                            // The footer text is the base "See All" label followed by every word
                            // of the section after the first. For example, "Section Local News"
                            // gives "See All Local News".
                            String[] section = items.get(position).getSection().split(" ");
                            for (int k = 0; k < section.length; k++) {
                                String sectionName = section[k];
                                if (sectionName!=section[0]){

                                    txt_seeAll_category.append(" ");
                                    txt_seeAll_category.append(sectionName);

                                }
                            }
                        }
                    }
                } else if (item.getSmallImageUrl() != null && !item.getSmallImageUrl().equals("")) {

                    // No main image but a small image: the compact row with the small image, short
                    // date and category name. With neither image, no content block is shown.
                    linearsmalllatest.setVisibility(View.VISIBLE);
                    linearsmall_catagory.setVisibility(View.GONE);

                    Glide.with(context.getApplicationContext()).load(items.get(position).getSmallImageUrl())
                            .placeholder(R.drawable.img_placeholder).into(imglatest1);
                    txtlatesttile1.setText(item.getTitle());

                    txt_article_date1.setText(item.getShortDate());
                    txt_feed_cat_name.setText(item.getCategoryName());
                }
                // For video articles, the small category badge gets a play icon and a listener
                // that opens the article directly, as on the lead story.
                if (item.getContentType() != null && item.getContentType().equals("video_article")) {
                    smallpostbage_catagory.setImageResource(R.drawable.circle_playnew);
                    smallpostbage_catagory.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PreferenceHelper.savePage(context, "MyFeedScreen");
                            Intent i = new Intent(context, ArticleDetailActivity.class);
                            i.putExtra("NodeId", items.get(position).getNodeId());
                            context.startActivity(i);
                        }
                    });
                }
                // The small badge follows the same media-type rule as the large ones.
                if (item.getMediaType().equals("28")) {
                    smallpostbage.setImageResource(R.drawable.camera);
                    smallpostbage.setColorFilter(Color.WHITE);
                    smallpostbage.setVisibility(View.VISIBLE);
                } else {
                    if (item.getMediaType().equals("29")) {
                        smallpostbage.setImageResource(R.drawable.circle_playnew);
                        smallpostbage.setVisibility(View.VISIBLE);
                    } else {
                        smallpostbage.setVisibility(View.INVISIBLE);
                    }
                }



                // The footer listener is attached to every regular row after position 0, but it
                // can only be tapped where the footer is visible.
                ll_see_all_category.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        final PreferenceStore s = new PreferenceStore(context);
                        // The category id comes from the stored "cat_id" list at the item's
                        // category index. The index must be within that list, and the id must be
                        // numeric for the parseInt below.
                        String catId = s.loadArrayList("cat_id").get(item.getCategoryIndex());
                        // Rebuilds the category title from the section words after the first. Each
                        // word is prefixed with a space, so trim() is applied wherever the title
                        // is used.
                        String[] section = items.get(position).getSection().split(" ");
                        final StringBuilder b = new StringBuilder();
                        for (int i = 0; i < section.length; i++) {
                            String sectionName = section[i];
                            if (sectionName != section[0]) {
                                b.append(" ").append(sectionName);

                            }
                        }

                        // The trimmed category title is stored in the AppState singleton before
                        // the analytics calls run and CategoryActivity starts.
                        AppState.getInstance().setLabel(b.toString().trim());
                        // The "clicked" event goes to two sinks, the AnalyticsEvent tracker and
                        // mParticle, with the market and the category title.
                        new AnalyticsEvent("MyFeed_Category_clicked_android_loop_4")
                                .put("Country_Name", PreferenceHelper.getMarket(context))
                                .put("Category_Title", b.toString().trim())
                                .send(context);

                        // The mParticle attributes include "userId" only when a non-empty login id
                        // is stored.
                        Map<String, String> eventAttributes = new HashMap<String, String>();
                        eventAttributes.put("Country_Name", PreferenceHelper.getMarket(context));
                        eventAttributes.put("Category_Title", b.toString().trim());
                        if(s.getLoginUserId()!=null&&!s.getLoginUserId().isEmpty()) {
                            eventAttributes.put("userId",s.getLoginUserId());
                        }

                        MPEvent.Builder feeds_Category_clickedAndroidLoop = new MPEvent.Builder("MyFeed_Category_clicked_android_loop_4", MParticle.EventType.Navigation)
                                .customAttributes(eventAttributes);

                        MPEvent event = feeds_Category_clickedAndroidLoop.build();

                        MParticle.getInstance().logEvent(event);
                        // upload() follows each logEvent, so each event is sent right away and not
                        // held in mParticle's queue.
                        MParticle.getInstance().upload();

                        // The "visit" event always carries a user id: the stored login id, or a
                        // single space when none is stored.
                        if(s.getLoginUserId()!=null && !s.getLoginUserId().isEmpty())
                        {
                            new AnalyticsEvent("MyFeed_Visit_Category_android_loop_4")
                                    .put("Country_Name", PreferenceHelper.getMarket(context))
                                    .put("Category_Title", b.toString().trim())
                                    .put("userId",s.getLoginUserId())
                                    .send(context);
                        }else{
                            new AnalyticsEvent("MyFeed_Visit_Category_android_loop_4")
                                    .put("Country_Name", PreferenceHelper.getMarket(context))
                                    .put("Category_Title", b.toString().trim())
                                    .put("userId"," ")
                                    .send(context);
                        }
                        // mParticle attributes for the visit event, with the same single-space
                        // fallback under the key "UserId".
                        Map<String, String> eventAttributes1 = new HashMap<String, String>();
                        eventAttributes1.put("Country_Name", PreferenceHelper.getMarket(context));
                        eventAttributes1.put("Category_Title", b.toString().trim());
                        if(s.getLoginUserId()!=null&&!s.getLoginUserId().isEmpty()) {
                            eventAttributes1.put("UserId",s.getLoginUserId());
                        }
                        else{
                            eventAttributes1.put("UserId"," ");
                        }

                        MPEvent.Builder feeds_Category_clickedAndroidLoop1 = new MPEvent.Builder("MyFeed_Visit_Category_android_loop_4", MParticle.EventType.Navigation)
                                .customAttributes(eventAttributes1);

                        MPEvent event1 = feeds_Category_clickedAndroidLoop1.build();

                        MParticle.getInstance().logEvent(event1);
                        MParticle.getInstance().upload();




                        // Firebase "loop_page" event describing the category page about to open.
                        // The node and search fields are set to empty strings.
                        Bundle bundle = new Bundle();
                        bundle.putInt("cat_id", Integer.parseInt(catId));
                        bundle.putString("category_name", b.toString().trim());
                        bundle.putString("Market", "CB");
                        bundle.putString("location", PreferenceHelper.getMarket(context));
                        bundle.putString("node_id", "");
                        bundle.putString("node_type", "");
                        // A title longer than 96 characters is cut to the first 95 characters of
                        // the untrimmed builder, with no suffix. Otherwise the trimmed title gets
                        // " | Loop News" appended.
                        if(b.toString().trim().length() > 96) {
                            bundle.putString("page_title", b.toString().substring(0, 95));

                        } else {
                            bundle.putString("page_title", b.toString().trim() + " | Loop News");
                        }
                        bundle.putString("page_name", "myfeed");
                        bundle.putString("search_key", "");
                        bundle.putString("content_type", "news article");
                        analytics.logEvent("loop_page", bundle);
                        // The Firebase user id is set only when a login id is stored. Otherwise it
                        // is left as it was.
                        if(s.getLoginUserId()!=null&&!s.getLoginUserId().isEmpty()) {

                            analytics.setUserId(s.getLoginUserId());
                        }
                        // Opens the category screen with the trimmed title and the category id,
                        // passed as a string extra.
                        Intent intent = new Intent(context, CategoryActivity.class);
                        intent.putExtra("catTitle", b.toString().trim());
                        intent.putExtra("cat_id", catId);
                        context.startActivity(intent);
                    }
                });

                // Fonts and colour for the small and category views are applied on every regular
                // row after position 0, whichever block is visible.
                txt_feed_cat_name.setTextColor(context.getResources().getColor(R.color.app_dark_blue));
                AppController app = (AppController)context.getApplicationContext();
                app.applyMerriweatherBold(txtlatesttile1);
                app.applyPoppinsItalic(txt_article_date1);
                app.applyPoppinsItalic(txt_article_date1_catagory);
                app.applyPoppinsBoldItalic(txt_feed_cat_name_new);
                app.applyMerriweatherBold(txtlatesttile1_catagory);
                app.applyPoppinsBoldItalic(txt_feed_cat_name);
            }
            // These position overrides run after all the branches above, so they decide the final
            // dividers and small blocks for the first four rows.
            if (position == 0) {
                view_line.setVisibility(View.GONE);
                view_small_myfeed_dark.setVisibility(View.GONE);
            }
            // Positions 1 and 2 hide both small blocks and both dividers, whatever the item's
            // flags set earlier.
            if (position == 1) {
                linearsmalllatest.setVisibility(View.GONE);
                linearsmall_catagory.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
                view_small_myfeed_dark.setVisibility(View.GONE);
            }
            if (position == 2) {
                linearsmalllatest.setVisibility(View.GONE);
                linearsmall_catagory.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
                view_small_myfeed_dark.setVisibility(View.GONE);
            }
            // Position 3 hides the small blocks but keeps the dividers as set earlier. The earlier
            // divider logic already hides the dark divider for positions 0 to 3.
            if (position == 3) {
                linearsmalllatest.setVisibility(View.GONE);
                linearsmall_catagory.setVisibility(View.GONE);
            }
            Log.e("position", "====" + position);
            }
        }

        // The whole row forwards taps to the listener with its adapter position. Child views with
        // their own click listeners, such as the play badges and the "See All" footer, handle
        // their taps themselves.
        if(view!=null) {
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                   listener.onItemClick(position);
                }
            });
        }

        return view;


    }


    /**
     * Callback the adapter's creator implements. It receives the position of the tapped row, which
     * indexes the same list the adapter holds.
     */
    public interface OnItemClickListener {
        public void onItemClick(int position);
    }
}
