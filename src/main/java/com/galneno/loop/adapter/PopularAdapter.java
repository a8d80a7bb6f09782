/*
 * Fills a list view with rows built from a list of PopularModel items, choosing one of three row
 * layouts for each item from its content type. getItemViewType maps each item to the ad, sponsored
 * or common type. getView inflates the matching layout, then does one of three things: embeds a
 * newly created ad view, fills a sponsored card, or fills an article row in large or small form.
 * The adapter keeps the caller's list and context as passed, without copying, and every positional
 * lookup indexes that shared list. fakeApi sends a standalone network request and touches no
 * adapter state.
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
import com.galneno.loop.common.WebServiceURL;
import com.galneno.loop.model.PopularModel;
import config.AdConfig;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.ArrayList;

public class PopularAdapter extends BaseAdapter {
  LayoutInflater vi;
  /**
   * Backing list shared with the caller; getCount, getItem, getItemViewType and getView all index
   * it directly, so positions must stay within 0..size-1 of its current contents.
   */
  ArrayList<PopularModel> array;
  Context mContext;


  /**
   * Both references are stored as given. The sponsored and article binding paths cast this
   * context's application context to AppController, so the application class must be one.
   */
  public PopularAdapter(Context context, ArrayList<PopularModel> arraylist) {
    this.array = arraylist;
    this.mContext = context;
  }

  @Override
  public int getCount() {
    return array.size();
  }

  @Override
  public Object getItem(int position) {
    return array.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Looks the item up again by equality, so the id is the first index holding an equal model.
    // For example, if the items at 1 and 4 are equal, position 4 reports id 1.
    return array.indexOf(getItem(position));
  }

  @Override
  public int getViewTypeCount() {
    // Must cover every value getItemViewType returns; the list view expects types in 0..2, so
    // every article content type is reported as type 1.
    return 3;
  }

  @Override
  public int getItemViewType(int position) {
    // Only the sponsored and ad content types pass through unchanged; any other value collapses to
    // COMMON, so all article kinds share a single view type.
    int contentType = array.get(position).getContentType();
    return (contentType == Constants.SPONSERED || contentType == Constants.AD) ? contentType : Constants.COMMON;
  }

  @Override
  public View getView(final int position, View v, final ViewGroup parent) {
    final PopularModel model = array.get(position);

    // The type picks the layout, while the ad check below tests the model's content type directly.
    // Both agree, because getItemViewType returns the content type unchanged for ads.
    int type = getItemViewType(position);

    // A fresh row is inflated every time; convertView is not reused.
    View v1;
    LayoutInflater inflater = (LayoutInflater) mContext
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    if (type == Constants.AD) {
      v1 = inflater.inflate(R.layout.ad_layout, parent, false);
    } else if (type == Constants.SPONSERED) {
      v1 = inflater.inflate(R.layout.sponsored_layout, parent, false);
    } else {
      v1 = inflater.inflate(R.layout.layout_for_large_data, parent, false);
    }

    // Every bind of an ad row builds a new PublisherAdView and issues a new ad request into the
    // container of the just-inflated row.
    if (model.getContentType() == Constants.AD) {
      FrameLayout lAdLayout = (FrameLayout) v1.findViewById(R.id.container);
      lAdLayout.setVisibility(View.VISIBLE);
      // Full width, with the height wrapped to the ad and 20 pixel top and bottom margins;
      // setMargins takes raw pixels, not dp.
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
              LinearLayout.LayoutParams.MATCH_PARENT,
              LinearLayout.LayoutParams.WRAP_CONTENT);
      layoutParams.setMargins(0, 20, 0, 20);

      // Reads the device's ANDROID_ID from secure settings on every ad bind.
      String android_id = Settings.Secure.getString(mContext.getContentResolver(),
              Settings.Secure.ANDROID_ID);

      // The hashed device id is computed but not used.
      Constants.md5(android_id).toUpperCase();

      PublisherAdView mAdView = new PublisherAdView(mContext);
      // MEDIUM_RECTANGLE is the fixed 300x250 dp ad size.
      mAdView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
      // The unit id comes from the AdConfig singleton, so every ad row requests the same unit.
      mAdView.setAdUnitId(AdConfig.getInstance().getAdUnitId());
      // The request is built with no extra targeting, and loadAd runs only after the view has been
      // added to the container.
      PublisherAdRequest.Builder adRequestBuilder = new PublisherAdRequest.Builder();
      mAdView.setLayoutParams(layoutParams);
      lAdLayout.addView(mAdView);
      mAdView.loadAd(adRequestBuilder.build());

    } else if (type == Constants.SPONSERED) {
      ImageView sponserdimages = (ImageView) v1.findViewById(R.id.sponserdimages);
      TextView txttitleSponsored = (TextView) v1.findViewById(R.id.txttitle_sponsored);
      TextView txtcatSponsored = (TextView) v1.findViewById(R.id.txtcat_sponsored);
      ImageView sponsordbages = (ImageView) v1.findViewById(R.id.sponsordbages);
      // Glide loads the image asynchronously, so the row is returned before the picture arrives.
      Glide.with(mContext).load(model.getNodeImage()).into(sponserdimages);

      // The label depends on the market returned by Constants.getMarket. Two markets get a
      // translated label, and any other market falls through to the English default.
      if(Constants.getMarket(mContext).equals("loophaiti")) {
        txtcatSponsored.setText("Sponsorisé");
      } else if(Constants.getMarket(mContext).equals("loopsuriname")){
        txtcatSponsored.setText("Gesponserd");
      } else{
        txtcatSponsored.setText("Sponsored");
      }

      txttitleSponsored.setText(model.getTitle());

      // Badge codes arrive as strings. "28" shows the camera icon tinted white, "29" shows the
      // play icon untinted, and "0" hides the badge while keeping its space. Any other value
      // leaves the badge exactly as the layout inflates it.
      if (model.getFieldArticleBadge().equals("28")) {
        sponsordbages.setImageResource(R.drawable.camera);
        sponsordbages.setColorFilter(Color.WHITE);
        sponsordbages.setVisibility(View.VISIBLE);
      } else if (model.getFieldArticleBadge().equals("29")) {
        sponsordbages.setImageResource(R.drawable.circleplay);
        sponsordbages.setVisibility(View.VISIBLE);
      } else if (model.getFieldArticleBadge().equals("0")) {
        sponsordbages.setVisibility(View.INVISIBLE);
      }

      AppController appUtilise = (AppController) mContext.getApplicationContext();
      // The title gets the Ubuntu face and the category label gets bold Helvetica;
      // SponserViewHolder.customFont instead sets both to bold Helvetica.
      appUtilise.setTypefaceUbuntuFont(txttitleSponsored);
      appUtilise.setTypefaceHelveticaBold(txtcatSponsored);

    } else {
      // The article layout holds both a large and a small variant. Exactly one is made visible and
      // only its views are filled, so the hidden variant keeps its inflated content.
      ImageView imglatest = (ImageView) v1.findViewById(R.id.imglatest);
      ImageView imglatest1 = (ImageView) v1.findViewById(R.id.imglatest1);
      ImageView largepostbage = (ImageView) v1.findViewById(R.id.largepostbage);
      ImageView smallpostbage = (ImageView) v1.findViewById(R.id.smallpostbage);
      TextView txtlatesttile = (TextView) v1.findViewById(R.id.txtlatesttile);
      TextView txtlatesttype = (TextView) v1.findViewById(R.id.txtlatesttype);
      TextView txtlatesttile1 = (TextView) v1.findViewById(R.id.txtlatesttile1);
      TextView txtlatesttype1 = (TextView) v1.findViewById(R.id.txtlatesttype1);
      LinearLayout linearsmalllatest = (LinearLayout) v1.findViewById(R.id.linearsmalllatest);
      LinearLayout linearlargelatest = (LinearLayout) v1.findViewById(R.id.linearlargelatest);

      // The first row is always shown large, whatever its field_big_in_mobile value, and only it
      // gets 10 pixels of bottom padding.
      if (position == 0) {

        if (position == 0) {
          linearlargelatest.setPadding(0, 0, 0, 10);
        }
        linearlargelatest.setVisibility(View.VISIBLE);
        linearsmalllatest.setVisibility(View.GONE);

        Glide.with(mContext).load(model.getNodeImage()).into(imglatest);
        txtlatesttile.setText(model.getTitle());
        txtlatesttype.setText(model.getCategoryName());

        // Unlike the sponsored card, any badge other than "28" or "29" hides the icon here, not
        // just "0".
        if (model.getFieldArticleBadge().equals("28")) {
          largepostbage.setImageResource(R.drawable.camera);
          largepostbage.setColorFilter(Color.WHITE);
          largepostbage.setVisibility(View.VISIBLE);
        } else if (model.getFieldArticleBadge().equals("29")) {
          largepostbage.setImageResource(R.drawable.circleplay);
          largepostbage.setVisibility(View.VISIBLE);
        } else {
          largepostbage.setVisibility(View.INVISIBLE);
        }

        // The colour field holds the literal text "null" when no colour is set, and then the cloud
        // colour resource is used. Otherwise Color.parseColor must accept the value, for example
        // "#1A73E8", or it throws IllegalArgumentException.
        if(model.getMc_color_code().equals("null")){
          txtlatesttype.setTextColor(mContext.getResources().getColor(R.color.cloud));
        }else{
          txtlatesttype.setTextColor(Color.parseColor(model.getMc_color_code()));
        }

        AppController appUtilise = (AppController) mContext.getApplicationContext();
        appUtilise.setTypefaceUbuntuFont(txtlatesttile);
        appUtilise.setTypefaceHelveticaBold(txtlatesttype);

      } else {
        // Later rows are large only when field_big_in_mobile_value is exactly "1"; any other
        // value, such as "0", picks the small variant.
        if (model.getField_big_in_mobile_value().equals("1")) {
          linearlargelatest.setVisibility(View.VISIBLE);
          linearsmalllatest.setVisibility(View.GONE);

          // Same binding as the first row, minus the extra padding.
          Glide.with(mContext).load(model.getNodeImage()).into(imglatest);
          txtlatesttile.setText(model.getTitle());
          txtlatesttype.setText(model.getCategoryName());

          if (model.getFieldArticleBadge().equals("28")) {
            largepostbage.setImageResource(R.drawable.camera);
            largepostbage.setColorFilter(Color.WHITE);
            largepostbage.setVisibility(View.VISIBLE);
          } else if (model.getFieldArticleBadge().equals("29")) {
            largepostbage.setImageResource(R.drawable.circleplay);
            largepostbage.setVisibility(View.VISIBLE);
          } else {
            largepostbage.setVisibility(View.INVISIBLE);
          }

          if(model.getMc_color_code().equals("null")){
            txtlatesttype.setTextColor(mContext.getResources().getColor(R.color.cloud));
          }else{
            txtlatesttype.setTextColor(Color.parseColor(model.getMc_color_code()));
          }

          AppController appUtilise = (AppController) mContext.getApplicationContext();
          appUtilise.setTypefaceUbuntuFont(txtlatesttile);
          appUtilise.setTypefaceHelveticaBold(txtlatesttype);

        } else {
          // The small variant uses the "1"-suffixed views and smallpostbage, with the same badge
          // and colour rules as the large one.
          linearlargelatest.setVisibility(View.GONE);
          linearsmalllatest.setVisibility(View.VISIBLE);

          Glide.with(mContext).load(model.getNodeImage()).into(imglatest1);
          txtlatesttile1.setText(model.getTitle());
          txtlatesttype1.setText(model.getCategoryName());

          if (model.getFieldArticleBadge().equals("28")) {
            smallpostbage.setImageResource(R.drawable.camera);
            smallpostbage.setColorFilter(Color.WHITE);
            smallpostbage.setVisibility(View.VISIBLE);
          } else if (model.getFieldArticleBadge().equals("29")) {
            smallpostbage.setImageResource(R.drawable.circleplay);
            smallpostbage.setVisibility(View.VISIBLE);
          } else {
            smallpostbage.setVisibility(View.INVISIBLE);
          }

          if(model.getMc_color_code().equals("null")){
            txtlatesttype1.setTextColor(mContext.getResources().getColor(R.color.cloud));
          }else{
            txtlatesttype1.setTextColor(Color.parseColor(model.getMc_color_code()));
          }

          AppController appUtilise = (AppController) mContext.getApplicationContext();
          appUtilise.setTypefaceUbuntuFont(txtlatesttile1);
          appUtilise.setTypefaceHelveticaBold(txtlatesttype1);

        }

      }

    }

    return v1;
  }

  /**
   * Logs at error level, then sends one GET request to WebServiceURL.FAKEURL through a
   * RequestQueue created for this call alone. Both listeners are empty, so the response and any
   * error are discarded.
   */
  public void fakeApi() {


    Log.e("++++++++++", "fake api");
    final StringRequest mLikeRequest = new StringRequest(WebServiceURL.FAKEURL,
            new Response.Listener<String>() {
              @Override
              public void onResponse(String response) {

              }
            }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {

      }
    });
    RequestQueue requestQueue = Volley.newRequestQueue(mContext);
    requestQueue.add(mLikeRequest);

  }

  /**
   * Looks up every article-row view once and applies bold Helvetica to all four text views.
   * Because it is an inner class reading mContext, it can only be built through an adapter
   * instance.
   */
  private class ViewHolder {
    public ImageView imglatest, imglatest1, largepostbage, smallpostbage;
    public TextView txtlatesttile, txtlatesttype, txtlatesttile1, txtlatesttype1;
    public LinearLayout linearsmalllatest, linearlargelatest;

    public ViewHolder(View view) {

      imglatest = (ImageView) view.findViewById(R.id.imglatest);
      imglatest1 = (ImageView) view.findViewById(R.id.imglatest1);

      largepostbage = (ImageView) view.findViewById(R.id.largepostbage);
      smallpostbage = (ImageView) view.findViewById(R.id.smallpostbage);

      txtlatesttile = (TextView) view.findViewById(R.id.txtlatesttile);
      txtlatesttype = (TextView) view.findViewById(R.id.txtlatesttype);

      txtlatesttile1 = (TextView) view.findViewById(R.id.txtlatesttile1);
      txtlatesttype1 = (TextView) view.findViewById(R.id.txtlatesttype1);

      linearsmalllatest = (LinearLayout) view.findViewById(R.id.linearsmalllatest);
      linearlargelatest = (LinearLayout) view.findViewById(R.id.linearlargelatest);

      customFont();
    }

    public void customFont() {

      AppController appUtilise = (AppController) mContext.getApplicationContext();

      appUtilise.setTypefaceHelveticaBold(txtlatesttile);
      appUtilise.setTypefaceHelveticaBold(txtlatesttile1);

      appUtilise.setTypefaceHelveticaBold(txtlatesttype);
      appUtilise.setTypefaceHelveticaBold(txtlatesttype1);

    }

  }

  /**
   * Holds the sponsored card's views, including the linear_sponsoerd container that getView does
   * not look up, and sets bold Helvetica on both text views at construction.
   */
  private class SponserViewHolder {
    public ImageView sponserdimages, sponsordbages;
    public TextView  txttitleSponsored, txtcatSponsored;
    public LinearLayout linearSponsoerd;
    public SponserViewHolder(View view){
      linearSponsoerd = (LinearLayout) view.findViewById(R.id.linear_sponsoerd);
      sponserdimages = (ImageView) view.findViewById(R.id.sponserdimages);
      txttitleSponsored = (TextView) view.findViewById(R.id.txttitle_sponsored);
      txtcatSponsored = (TextView) view.findViewById(R.id.txtcat_sponsored);
      sponsordbages = (ImageView) view.findViewById(R.id.sponsordbages);
      customFont();
    }

    public void customFont(){
      AppController appUtilise = (AppController) mContext.getApplicationContext();
      appUtilise.setTypefaceHelveticaBold(txttitleSponsored);
      appUtilise.setTypefaceHelveticaBold(txtcatSponsored);
    }
  }

}
