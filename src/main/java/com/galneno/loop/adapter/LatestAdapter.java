/*
 * Binds a list of LatestModel items to ListView rows of three kinds, inflating a new row on every
 * getView call. Ad items get a freshly created PublisherAdView loaded into their container.
 * Sponsored items show an image, title, badge and a label in the language of the current market.
 * Every other item is an article row that uses its large layout for the first
 * LatestFragment.totalHeader positions or when flagged big, and its small layout otherwise. Fonts
 * come from AppController helpers. A static md5 helper and a request helper whose results are
 * ignored sit alongside.
 */
package com.galneno.loop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galneno.loop.R;
import com.galneno.loop.common.AppController;
import com.galneno.loop.common.Constants;
import com.galneno.loop.fragment.LatestFragment;
import com.galneno.loop.model.LatestModel;
import com.galneno.loop.utils.AdUnit;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class LatestAdapter extends BaseAdapter {

    /**
     * getCount, getItem and getView all read this list live by position, so the caller must call
     * notifyDataSetChanged after changing it.
     */
    ArrayList<LatestModel> array;
    Context mContext;


    public LatestAdapter(Context context, ArrayList<LatestModel> arrayList) {
        this.array = arrayList;
        this.mContext = context;

    }

    @Override

    public int getViewTypeCount() {
        // Three view types, matching the three layouts getView can inflate: ad, sponsored and
        // article.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Every LatestModel's content type has to stay within the range declared by
        // getViewTypeCount, so every other content type is reported as type 1.
        int contentType = array.get(position).getContentType();
        return (contentType == Constants.SPONSERED || contentType == Constants.AD) ? contentType : Constants.COMMON;
    }

    @Override
    public int getCount() {
        return array.size();
    }

    @Override
    public Object getItem(int i) {
        return array.get(i);
    }

    @Override
    public long getItemId(int i) {
        // indexOf returns the first element equal to the item, so duplicates share the earlier
        // copy's id: if the items at 0 and 3 are equal, both get id 0.
        return array.indexOf(getItem(i));
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final LatestModel itemData = array.get(position);
        final int type = getItemViewType(position);

        // a fresh view is inflated for every row, recycled views are not reused
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (type == Constants.AD) {
            convertView = inflater.inflate(R.layout.ad_layout, viewGroup, false);
        } else if (type == Constants.SPONSERED) {
            convertView = inflater.inflate(R.layout.sponsored_layout, viewGroup, false);
        } else {
            convertView = inflater.inflate(R.layout.layout_for_large_data, viewGroup, false);
        }

        // Testing the model's content type gives the same result as testing type, because
        // getItemViewType passes the AD value through unchanged.
        if (itemData.getContentType() == Constants.AD) {
            // The container belongs to a freshly inflated ad layout, so the PublisherAdView added
            // below is the only ad in it.
            FrameLayout lAdLayout = (FrameLayout) convertView.findViewById(R.id.container);
            TextView textadd = (TextView) convertView.findViewById(R.id.add);
            AppController application = (AppController) mContext.getApplicationContext();
            application.setTypefaceHelvetica(textadd);

            lAdLayout.setVisibility(View.VISIBLE);


            // Adding 20px margins top and bottom
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 20, 0, 20);

            String android_id = Settings.Secure.getString(mContext.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            md5(android_id).toUpperCase();

            // Prepare the Advertisement
            PublisherAdView mAdView = new PublisherAdView(mContext);
            // A new medium-rectangle ad view, using the unit id from the AdUnit singleton, is
            // created and loaded each time this row is bound.
            mAdView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
            mAdView.setAdUnitId(AdUnit.getInstance().getAdUnitId());

            // Nothing is added to the builder, so the request carries no custom targeting.
            PublisherAdRequest.Builder lAdRequestBuilder = new PublisherAdRequest.Builder();

            // add the layout params
            mAdView.setLayoutParams(params);
            lAdLayout.addView(mAdView);
            // Start loading the ad
            mAdView.loadAd(lAdRequestBuilder.build());

        } else if (type == Constants.SPONSERED) {
            LinearLayout sponserView = (LinearLayout) convertView.findViewById(R.id.linear_sponsoerd);

            ImageView sponserdimages = (ImageView) convertView.findViewById(R.id.sponserdimages);
            TextView txttitleSponsored = (TextView) convertView.findViewById(R.id.txttitle_sponsored);

            TextView txtcatSponsored = (TextView) convertView.findViewById(R.id.txtcat_sponsored);

            ImageView sponsordbages = (ImageView) convertView.findViewById(R.id.sponsordbages);
            // Glide loads the node image into the sponsored image view asynchronously, after this
            // method has returned the row.
            Glide.with(mContext).load(itemData.getNodeImage()).into(sponserdimages);

            // The label depends on Constants.getMarket: French for "loophaiti", Dutch for
            // "loopsuriname", and English for any other market value.
            if(Constants.getMarket(mContext).equals("loophaiti")){
                txtcatSponsored.setText("Sponsorisé");
            }
            else if(Constants.getMarket(mContext).equals("loopsuriname")){
                txtcatSponsored.setText("Gesponserd");
            }
            else{
                txtcatSponsored.setText("Sponsored");
            }
            txttitleSponsored.setText(itemData.getTitle());

            // Badge value "28" shows the camera icon tinted white, "29" shows the play icon
            // untinted, and "0" hides the badge. Any other value leaves the badge as the sponsored
            // layout declares it. The value must not be null, since equals is called on it.
            if (itemData.getFieldArticleBadge().equals("28")) {

                sponsordbages.setImageResource(R.drawable.camera);
                sponsordbages.setColorFilter(Color.WHITE);
                sponsordbages.setVisibility(View.VISIBLE);
            }
            else if (itemData.getFieldArticleBadge().equals("29")) {
                sponsordbages.setImageResource(R.drawable.circleplay);
                sponsordbages.setVisibility(View.VISIBLE);
            } else if (itemData.getFieldArticleBadge().equals("0")) {
                sponsordbages.setVisibility(View.INVISIBLE);
            }


            // Fonts are applied after the text is set: Ubuntu for the title and Helvetica bold for
            // the label.
            AppController application = (AppController) mContext.getApplicationContext();
            application.setTypefaceUbuntuFont(txttitleSponsored);
            application.setTypefaceHelveticaBold(txtcatSponsored);

        } else {

            ImageView imglatest = (ImageView) convertView.findViewById(R.id.imglatest);
            ImageView imglatest1 = (ImageView) convertView.findViewById(R.id.imglatest1);
            ImageView largepostbage = (ImageView) convertView.findViewById(R.id.largepostbage);
            ImageView smallpostbage = (ImageView) convertView.findViewById(R.id.smallpostbage);
            TextView txtlatesttile = (TextView) convertView.findViewById(R.id.txtlatesttile);
            TextView txtlatesttype = (TextView) convertView.findViewById(R.id.txtlatesttype);
            TextView txttitle_sponsored = (TextView) convertView.findViewById(R.id.txttitle_sponsored);
            TextView txtcat_sponsored = (TextView) convertView.findViewById(R.id.txtcat_sponsored);
            TextView txtlatesttile1 = (TextView) convertView.findViewById(R.id.txtlatesttile1);
            TextView txtlatesttype1 = (TextView) convertView.findViewById(R.id.txtlatesttype1);
            LinearLayout linearsmalllatest = (LinearLayout) convertView.findViewById(R.id.linearsmalllatest);
            LinearLayout linearlargelatest = (LinearLayout) convertView.findViewById(R.id.linearlargelatest);

            // Positions below LatestFragment.totalHeader, a static value read from the fragment,
            // always use the large layout whatever their big flag says. With totalHeader 3, for
            // example, rows 0 to 2 are large.
            if (position < LatestFragment.totalHeader) {
                if (position == 0) {
                    // setPadding replaces all four paddings, so the first row ends up with no
                    // padding except 10 pixels at the bottom.
                    linearlargelatest.setPadding(0, 0, 0, 10);
                }
                // Both variants live in the same inflated row, and the unused one is set to GONE
                // so it takes no space.
                linearlargelatest.setVisibility(View.VISIBLE);
                linearsmalllatest.setVisibility(View.GONE);

                Glide.with(mContext).load(itemData.getNodeImage()).into(imglatest);

                txtlatesttile.setText(itemData.getTitle());
                txtlatesttype.setText(itemData.getCategoryName());

                // Same badge rule as sponsored rows, except that every value other than "28" and
                // "29" hides the badge.
                if (itemData.getFieldArticleBadge().equals("28")) {
                    largepostbage.setImageResource(R.drawable.camera);
                    largepostbage.setColorFilter(Color.WHITE);
                    largepostbage.setVisibility(View.VISIBLE);
                } else if (itemData.getFieldArticleBadge().equals("29")) {
                    largepostbage.setImageResource(R.drawable.circleplay);
                    largepostbage.setVisibility(View.VISIBLE);
                } else {
                    largepostbage.setVisibility(View.INVISIBLE);

                }

                // The colour code arrives as text. The literal string "null" means none and falls
                // back to the cloud colour. Any other value goes to Color.parseColor, which throws
                // IllegalArgumentException unless it is a colour string such as "#FF0000".
                if (itemData.getMc_color_code().equals("null")) {
                    txtlatesttype.setTextColor(mContext.getResources().getColor(R.color.cloud));
                } else {
                    txtlatesttype.setTextColor(Color.parseColor(itemData.getMc_color_code()));
                }
                AppController application = (AppController) mContext.getApplicationContext();
                application.setTypefaceUbuntuFont(txtlatesttile);
                application.setTypefaceHelveticaBold(txtlatesttype);
            } else {


                // After the header rows, a field_big_in_mobile_value of "1" picks the large layout
                // and any other value picks the small one. The large branch repeats the header-row
                // binding without the padding change.
                if (itemData.getField_big_in_mobile_value().equals("1")) {
                    linearlargelatest.setVisibility(View.VISIBLE);
                    linearsmalllatest.setVisibility(View.GONE);
                    Glide.with(mContext).load(itemData.getNodeImage()).into(imglatest);
                    txtlatesttile.setText(itemData.getTitle());
                    txtlatesttype.setText(itemData.getCategoryName());

                    if (itemData.getFieldArticleBadge().equals("28")) {
                        largepostbage.setImageResource(R.drawable.camera);
                        largepostbage.setColorFilter(Color.WHITE);
                        largepostbage.setVisibility(View.VISIBLE);
                    } else if (itemData.getFieldArticleBadge().equals("29")) {
                        largepostbage.setImageResource(R.drawable.circleplay);
                        largepostbage.setVisibility(View.VISIBLE);
                    } else {
                        largepostbage.setVisibility(View.INVISIBLE);

                    }
                    if (itemData.getMc_color_code().equals("null")) {
                        txtlatesttype.setTextColor(mContext.getResources().getColor(R.color.cloud));
                    } else {
                        txtlatesttype.setTextColor(Color.parseColor(itemData.getMc_color_code()));
                    }

                    AppController application = (AppController) mContext.getApplicationContext();
                    application.setTypefaceUbuntuFont(txtlatesttile);
                    application.setTypefaceHelveticaBold(txtlatesttype);

                } else {
                    linearlargelatest.setVisibility(View.GONE);
                    linearsmalllatest.setVisibility(View.VISIBLE);
                    // The small variant binds to the views suffixed 1 and to smallpostbage instead
                    // of the large-layout views.
                    Glide.with(mContext).load(itemData.getNodeImage()).into(imglatest1);
                    txtlatesttile1.setText(itemData.getTitle());
                    txtlatesttype1.setText(itemData.getCategoryName());

                    if (itemData.getFieldArticleBadge().equals("28")) {
                        smallpostbage.setImageResource(R.drawable.camera);
                        smallpostbage.setColorFilter(Color.WHITE);
                        smallpostbage.setVisibility(View.VISIBLE);
                    } else if (itemData.getFieldArticleBadge().equals("29")) {
                        smallpostbage.setImageResource(R.drawable.circleplay);
                        smallpostbage.setVisibility(View.VISIBLE);
                    } else {
                        smallpostbage.setVisibility(View.INVISIBLE);

                    }


                    if (itemData.getMc_color_code().equals("null")) {
                        txtlatesttype1.setTextColor(mContext.getResources().getColor(R.color.cloud));
                    } else {
                        // Only this branch trims the colour code before parsing, so a code with
                        // surrounding spaces parses on small rows but not in the large branches.
                        txtlatesttype1.setTextColor(Color.parseColor(itemData.getMc_color_code().trim()));
                    }


                    AppController application = (AppController) mContext.getApplicationContext();
                    application.setTypefaceUbuntuFont(txtlatesttile1);
                    application.setTypefaceHelveticaBold(txtlatesttype1);

                }


            }


        }
        return convertView;
    }

    /**
     * Collects every view id an article row may contain, both the large and small variants plus
     * the sponsored title and label, and applies fonts once when constructed.
     */
    private class ViewHolder {

        public ImageView imglatest;
        public ImageView imglatest1;
        public ImageView sponserdimages;

        public ImageView largepostbage;
        public ImageView smallpostbage;
        public TextView txtlatesttile;
        public TextView txtlatesttype;
        public TextView txttitle_sponsored;
        public TextView txtcat_sponsored;
        public TextView txtlatesttile1;
        public TextView txtlatesttype1;
        public LinearLayout linearsmalllatest;
        public LinearLayout linearlargelatest;

        public ViewHolder(View v) {

            imglatest = (ImageView) v.findViewById(R.id.imglatest);
            imglatest1 = (ImageView) v.findViewById(R.id.imglatest1);
            sponserdimages = (ImageView) v.findViewById(R.id.sponserdimages);

            largepostbage = (ImageView) v.findViewById(R.id.largepostbage);
            smallpostbage = (ImageView) v.findViewById(R.id.smallpostbage);
            txtlatesttile = (TextView) v.findViewById(R.id.txtlatesttile);
            txtlatesttype = (TextView) v.findViewById(R.id.txtlatesttype);
            txttitle_sponsored = (TextView) v.findViewById(R.id.txttitle_sponsored);
            txtcat_sponsored = (TextView) v.findViewById(R.id.txtcat_sponsored);
            txtlatesttile1 = (TextView) v.findViewById(R.id.txtlatesttile1);
            txtlatesttype1 = (TextView) v.findViewById(R.id.txtlatesttype1);
            linearsmalllatest = (LinearLayout) v.findViewById(R.id.linearsmalllatest);
            linearlargelatest = (LinearLayout) v.findViewById(R.id.linearlargelatest);

            customFont();

        }

        //=============custom font==========
        public void customFont() {
            // Each text view gets Helvetica and then Helvetica bold, so the bold call is the last
            // one applied to it.
            AppController application = (AppController) mContext.getApplicationContext();
            application.setTypefaceHelvetica(txtlatesttile);
            application.setTypefaceHelveticaBold(txtlatesttile);

            application.setTypefaceHelvetica(txtlatesttile1);
            application.setTypefaceHelveticaBold(txtlatesttile1);

            application.setTypefaceHelvetica(txtlatesttype);
            application.setTypefaceHelveticaBold(txtlatesttype);

            application.setTypefaceHelvetica(txtlatesttile1);
            application.setTypefaceHelveticaBold(txtlatesttype1);
        }

    }

    /**
     * Same pattern for the sponsored layout: the views are looked up once, then customFont applies
     * Helvetica followed by Helvetica bold to both text views.
     */
    private class SponserViewHolder {
        public LinearLayout linearSponsoerd;
        public ImageView sponserdimages;
        public TextView txttitleSponsored;
        public TextView txtcatSponsored;
        public ImageView sponsordbages;

        public SponserViewHolder(View v) {
            linearSponsoerd = (LinearLayout) v.findViewById(R.id.linear_sponsoerd);
            sponserdimages = (ImageView) v.findViewById(R.id.sponserdimages);
            txttitleSponsored = (TextView) v.findViewById(R.id.txttitle_sponsored);
            txtcatSponsored = (TextView) v.findViewById(R.id.txtcat_sponsored);
            sponsordbages = (ImageView) v.findViewById(R.id.sponsordbages);
            customFont();

        }

        //=============custom font==========
        public void customFont() {
            AppController application = (AppController) mContext.getApplicationContext();
            application.setTypefaceHelvetica(txttitleSponsored);
            application.setTypefaceHelveticaBold(txttitleSponsored);

            application.setTypefaceHelvetica(txtcatSponsored);
            application.setTypefaceHelveticaBold(txtcatSponsored);


        }

    }

    private class AdViewHolder {

        private PublisherAdView mAdView; // Ad Advertisement from DFP network


        /**
         * The constructor reads nothing from the row, so mAdView stays null until assigned
         * elsewhere.
         */
        public AdViewHolder(View v) {
        }


    }


    /**
     * Sends one GET request through a newly created Volley request queue. Both the response
     * listener and the error listener ignore what they receive, so the only effect of calling this
     * is the network request itself.
     */
    public void fakeApi() {

        Log.e("++++++++++", "fake api");

        StringRequest stringRequest = new StringRequest("http://203.0.113.10/webservices/api.php?action=mojilu_bav",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
        // Volley.newRequestQueue creates and starts a separate queue on every call.
        RequestQueue requestQueue = Volley.newRequestQueue(mContext);
        requestQueue.add(stringRequest);
    }

    /**
     * Returns the MD5 digest of the string's bytes, in the platform default charset, as 32
     * lowercase hex characters. It returns an empty string if the MD5 algorithm is unavailable,
     * and a null argument throws NullPointerException.
     */
    public final static String md5(final String s) {

        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF turns the signed byte into a value from 0 to 255, so -1
                // becomes "ff" rather than "ffffffff". Single digits are left-padded, so 10
                // becomes "0a".
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
