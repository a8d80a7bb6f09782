/*
 * Shows a carnival events calendar for the market stored in preferences, together with ad banners,
 * an interstitial, a sponsored video, a PDF download link and sponsor text. onCreate sets the
 * layout and calls init, which binds views, creates the shared maps and lists, queues the events
 * request and builds the month adapter. The Volley response reaches parseResponse, which fills
 * datesByMonth, adsByMonth, itemsByDate and monthNames and then shows the first month. Picking a
 * month rebuilds dateList from those same maps, so a month can only be shown after the response
 * has been parsed.
 */
package com.galneno.loop.activity;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import com.galneno.loop.R;
import com.galneno.loop.common.AppController;
import com.galneno.loop.adapter.ExpandableMenuAdapter;
import com.galneno.loop.adapter.MonthAdapter;
import com.galneno.loop.common.NonScrollExpandableListView;
import com.galneno.loop.common.WebServiceURL;
import com.galneno.loop.model.VideoFragmentModel;
import com.galneno.loop.master.PlayerActivity;
import com.jwplayer.pub.view.JWPlayerView;
import com.smartadserver.android.library.mediation.SASGMACustomEventBanner;

import mediation.MediationKeys;

import app.util.AppSession;
import app.util.AppState;
import app.util.AppUtils;
import app.util.PreferenceHelper;

import app.playlist.PlaylistItem;

import ads.AdRequest;
import ads.AdSize;
import ads.AdView;
import ads.LoadAdError;

import interstitial.InterstitialAd;
import interstitial.InterstitialAdLoadCallback;

import api.ApiClient;
import api.ApiService;

import player.JWPlayer;
import config.PlayerConfig;

import listener.OnItemSelectedListener;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An activity whose event data lives in the maps and lists below, filled once per response and
 * read again on each month selection.
 */
public class CarnivalCalActivity extends AppCompatActivity {


    ImageView backButton;
    JWPlayerView videoPlayer;
    AppUtils dialogHelper;
    AppSession trackingHelper;
    NestedScrollView nestedScroll;
    TextView adDetailText,adDetailTextSecond, pdfDownloadText, sponsoredText, descriptionTextOne, titleText;
    View tabLineOne, tabLine;
    private MonthAdapter monthAdapter;
    /**
     * Month tab labels in response order, shared with monthAdapter, which receives this same list
     * instance in init.
     */
    private ArrayList<String> monthNames;
    /**
     * Set by parseResponse from the sponsored data and read only when the PDF text is tapped.
     */
    String pdfLink;
    URL pdfUrl;
    ExpandableListAdapter eventsAdapter;
    /**
     * Index of the group currently expanded in eventsList; -1 means no group has been expanded
     * yet.
     */
    private int selectedGroup = -1;

    HashMap<String, String> titleMap;
    /**
     * Maps a date string to its event entries, each entry being the separator-joined title, time,
     * venue and url string that the adapter splits.
     */
    HashMap<String, List<String>> itemsByDate;
    /**
     * Rows for the month on screen: that month's date strings with ad strings inserted between
     * them, so a row can be either kind.
     */
    List<String> dateList;
    /**
     * Month name to the list of date strings in that month, in response order.
     */
    HashMap<String, List<String>> datesByMonth;
    /**
     * Month name to that month's ad strings, each ending in the suffix added in parseResponse.
     */
    HashMap<String, List<String>> adsByMonth;
    NonScrollExpandableListView eventsList;
    RecyclerView monthRecyclerView;

    /**
     * Overwritten by each entry of android_ads, so after parsing they hold the last entry's
     * values.
     */
    String mobileLpAdUnitId;
    String mpuAdUnitId;
    String interstitialAdUnitId;
    FrameLayout topAdContainer, bottomAdContainer;
    /**
     * Kept as a field so a later parse can remove the previous top banner before adding a new one.
     */
    private AdView topBannerAd;
    /**
     * Assigned asynchronously by the load callback; stays null until a load succeeds and is reset
     * to null on failure.
     */
    private InterstitialAd interstitialAd;
    /**
     * Captured once in init, so they describe the network state at activity start and are not
     * refreshed when the video check runs.
     */
    NetworkInfo wifiNetworkInfo,mobileNetworkInfo;

    ApiService apiService;
    /**
     * Builds the endpoint as SERVER plus the events path plus the market, for example a market of
     * "loophaiti" ends the URL in "carnival-events-list/loophaiti", and sends a GET whose success
     * and failure go to the two handlers below.
     */
    private void fetchEvents(){
        String market = PreferenceHelper.getMarket(this);
        String url = WebServiceURL.SERVER + "api/v1/carnival-events-list/" + market;
        StringRequest request = new StringRequest(Request.Method.GET,url,
                response -> {
                    onEventsResponse(response);
                },
                error -> {
                    onFetchError(error);
                }){
            @Override
            public Map<String, String> getHeaders() {
                Map<String,String> header = new HashMap<>();
                header.put("Accept", "application/json");
                return header;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        // Only queues the request; the callbacks run later, after init has finished, which is why
        // monthAdapter built further down in init is set when parseResponse attaches it.
        AppController.getInstance().getRequestQueue().add(request);
    }

    /**
     * Hands the raw body straight to parseResponse without any status or shape check.
     */
    private void onEventsResponse(String response){
        parseResponse(response);
    }

    /**
     * Reacts only when the server returned a status code; timeouts and connection failures have no
     * networkResponse, so they produce a stack trace and nothing on screen.
     */
    private void onFetchError(VolleyError error){
        error.printStackTrace();
        if (error.networkResponse != null){
            switch ((error.networkResponse).statusCode){
                // A 401 is deliberately silent here, with no dialog and no toast.
                case 401:
                    break;
                case 503:
                    // A 503 shows the maintenance dialog; every other status shows a generic long
                    // toast.
                    dialogHelper.showMaintenanceDialog(
                            getResources().getString(R.string.loop_maintenance),
                            this
                    );
                    break;
                default:
                    Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Reads the "data" object in three stages: ad units, then the events array, then the sponsored
     * block. Because the whole body sits in one try, the first missing key or wrong type stops
     * every later stage, for example a missing "events" array leaves the video, PDF and sponsor
     * text untouched.
     */
    private void parseResponse(String response){
        Log.e("response","==="+response);
        try {
            JSONObject objectd = new JSONObject(response).optJSONObject("data");
            if (objectd.has("android_ads") && objectd.getJSONArray("android_ads") != null) {
                JSONArray jsonArray = objectd.getJSONArray("android_ads");


                // Each ad entry replaces the top banner, appends a bottom banner and starts an
                // interstitial load, so with two entries the bottom container ends up holding two
                // medium-rectangle views.
                for (int i = 0; i < objectd.getJSONArray("android_ads").length(); i++)
                {
                    mobileLpAdUnitId=jsonArray.getJSONObject(i).getString("mobile_lp_ads");
                    mpuAdUnitId= jsonArray.getJSONObject(i).getString("mobile_mpu_ads");
                    interstitialAdUnitId= jsonArray.getJSONObject(i).getString("interstrial_ads");


                    if (mobileLpAdUnitId !=null) {


                        adDetailText.setVisibility(View.VISIBLE);
                        LinearLayout.LayoutParams adBoxParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        adBoxParams.setMargins(0,0,0,0);
                        // Removing the old view first keeps at most one top banner in
                        // topAdContainer however many entries arrive.
                        if (topBannerAd!=null)
                            topAdContainer.removeView(topBannerAd);

                        topBannerAd = new AdView(this);
                        topBannerAd.setAdSize(AdSize.BANNER);
                        topBannerAd.setAdUnitId(mobileLpAdUnitId);
                        topBannerAd.setBackgroundColor(Color.TRANSPARENT);


                        Bundle extras = new Bundle();
                        extras.putString(MediationKeys.CUSTOM_EVENT_EXTRAS, "");
                        AdRequest request = new AdRequest.Builder()
                                .addCustomEventExtrasBundle(SASGMACustomEventBanner.class, extras).build();

                        topBannerAd.setLayoutParams(adBoxParams);
                        topAdContainer.addView(topBannerAd);
                        // The view is added to the container before loadAd, so it is already in
                        // the layout when the request starts.
                        topBannerAd.loadAd(request);
                    }
                    if (mpuAdUnitId != null) {
                        LinearLayout.LayoutParams adBoxParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        adBoxParams.setMargins(0,0,0,0);
                        // Unlike the top banner, this local view is never removed, so repeated
                        // entries or repeated parses stack more views in bottomAdContainer.
                        AdView bottomBannerAd = new AdView(this);
                        bottomBannerAd.setAdSize(AdSize.MEDIUM_RECTANGLE);
                        bottomBannerAd.setAdUnitId(mpuAdUnitId);

                        Bundle extras = new Bundle();
                        extras.putString(MediationKeys.CUSTOM_EVENT_EXTRAS, "");
                        AdRequest request = new AdRequest.Builder()
                                .addCustomEventExtrasBundle(SASGMACustomEventBanner.class, extras).build();

                        bottomBannerAd.setLayoutParams(adBoxParams);
                        bottomAdContainer.addView(bottomBannerAd);

                        // The market value is read again from preferences here; only the
                        // "loophaiti" market gets the French label.
                        if (PreferenceHelper.getMarket(getApplicationContext()).equals("loophaiti")) {
                            adDetailTextSecond.setText("Publicités");
                        }
                        bottomBannerAd.loadAd(request);

                    }

                    if (interstitialAdUnitId !=null){
                        AdRequest adRequest = new AdRequest.Builder().build();

                        // The load is asynchronous; interstitialAd is only usable after onAdLoaded
                        // fires, and nothing in this class shows it.
                        InterstitialAd.load(this,interstitialAdUnitId , adRequest,
                                new InterstitialAdLoadCallback() {
                                    @Override
                                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                                        interstitialAd = ad;
                                        Log.e("TAG", "onAdLoaded");
                                    }

                                    @Override
                                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                        Log.d("TAG", loadAdError.toString());
                                        interstitialAd = null;
                                    }
                                });
                    }
                }
            }



            // First pass over the months: it fills only datesByMonth and adsByMonth and touches no
            // views.
            if (objectd.getJSONArray("events") != null) {
                JSONArray jsonArray = objectd.getJSONArray("events");
                Log.e("aaaa", "arraysize" + jsonArray.length());


                for (int b = 0; b < objectd.getJSONArray("events").length(); b++) {
                    String month = jsonArray.getJSONObject(b).getString("month_name");
                    Log.e("bbbb", "parseResponse: " + month);

                    List<String> date = new ArrayList<>();

                    List<String> advertise = new ArrayList<>();

                    for (int d = 0; d < jsonArray.getJSONObject(b).getJSONArray("items").length(); d++) {
                        String dates = jsonArray.getJSONObject(b).getJSONArray("items").getJSONObject(d).getString("date");
                        Log.e("cccc", "parseResponse: " + dates);
                        date.add(dates);
                    }

                    for (int d = 0; d < jsonArray.getJSONObject(b).getJSONArray("advertisment").length(); d++) {
                        // optString yields an empty string when an advertisement has no
                        // android_ads key, so such an entry still becomes the suffix alone and
                        // still counts as an ad row.
                        String advertises = jsonArray.getJSONObject(b).getJSONArray("advertisment").getJSONObject(d).optString("android_ads")+"/ja";
                        advertise.add(advertises);
                    }


                    // Keyed by month name, so two months with the same name keep only the later
                    // lists while monthNames below still gets both names.
                    datesByMonth.put(month, date);
                    adsByMonth.put(month,advertise);
                }

                Log.e("dddd", "parseResponse: "+datesByMonth.toString());




                // Second pass over the same array: it fills monthNames and itemsByDate and shows
                // the tab lines once at least one month exists.
                for (int a = 0; a < jsonArray.length(); a++) {




                    tabLineOne.setVisibility(View.VISIBLE);
                    tabLine.setVisibility(View.VISIBLE);

                    Log.e("aaaa", "items" + jsonArray.getJSONObject(a).getJSONArray("items").toString());
                    monthNames.add(jsonArray.getJSONObject(a).optString("month_name"));
                    Log.e("aaaa", "size==" + jsonArray.getJSONObject(a).getJSONArray("items").length());
                    Log.e("aaaa", "advertise" + jsonArray.getJSONObject(a).getJSONArray("advertisment").toString());
                    for (int i = 0; i < jsonArray.getJSONObject(a).getJSONArray("items").length(); i++) {
                        Log.e("aaaa", "date" + jsonArray.getJSONObject(a).getJSONArray("items").getJSONObject(i).optString("date"));
                        List<String> eventItem = new ArrayList<>();
                        // One string per event in the date is built and collected into eventItem,
                        // the child list for that date.
                        for (int j = 0; j < jsonArray.getJSONObject(a).getJSONArray("items").getJSONObject(i).getJSONArray("date_items").length(); j++) {
                            Log.e("aaaa", "dataitem" + jsonArray.getJSONObject(a).getJSONArray("items").getJSONObject(i).getJSONArray("date_items").getJSONObject(j).optString("title"));
                            // title, date and time, venue and url joined by a separator the adapter splits on
                            String items = jsonArray.getJSONObject(a).getJSONArray("items").getJSONObject(i).getJSONArray("date_items").getJSONObject(j).optString("title") + "janedoe" + jsonArray.getJSONObject(a).getJSONArray("items").getJSONObject(i).getJSONArray("date_items").getJSONObject(j).optString("date_and_time") + "janedoe" + jsonArray.getJSONObject(a).getJSONArray("items").getJSONObject(i).getJSONArray("date_items").getJSONObject(j).optString("venue") + "janedoe" + jsonArray.getJSONObject(a).getJSONArray("items").getJSONObject(i).getJSONArray("date_items").getJSONObject(j).optString("url");
                            eventItem.add(items);
                        }

                        // These dates are appended to dateList, but dateList is cleared just after
                        // the loop, so only itemsByDate and monthNames keep what this pass builds.
                        dateList.add(jsonArray.getJSONObject(a).getJSONArray("items").getJSONObject(i).optString("date"));

                        // Keyed by the date text alone, so the same date string in two months
                        // keeps only the last month's events.
                        itemsByDate.put(jsonArray.getJSONObject(a).getJSONArray("items").getJSONObject(i).optString("date").toString(), eventItem);
                    }


                }
                Log.e("aaaa", "montharray" + titleMap.size() + "\n" + titleMap.toString());


                // A horizontal layout gives the month tabs a single scrolling row; the adapter
                // already holds monthNames, which is now filled.
                monthRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
                monthRecyclerView.setAdapter(monthAdapter);
                Log.e("aaaa", "expandlist" + itemsByDate.toString() + "\n" + itemsByDate.get("5th November"));

            }
            // Resets the rows so the first month starts from only its own dates and ads.
            dateList.clear();
            // With no months the event list keeps whatever adapter it had and no month is marked
            // as selected.
            if (monthNames.size()>0){
            String month = monthNames.get(0);


            Log.e("dddd", "month: "+ month);


            List<String> days = datesByMonth.get(month);
            List<String> eventAd = adsByMonth.get(month);

            dateList.addAll(days);

                // Trace with 12 dates and 2 ads: the first ad sets k to 5 and goes in at index 5,
                // making 13 rows; the second sets k to 11 and goes in at index 11, making 14 rows.
                // With exactly 5 dates k becomes 5, the check 5 > 5 fails and no ad is inserted,
                // so an ad is only placed when a date row follows it.
                if (eventAd.size()>0){


                    // insert an ad entry after the first five dates, then after every six
                    int k = 0;
                    for (int i = 0; i < eventAd.size(); i++) {
                        if (dateList.size() > k) {
                            if (k == 0) {
                                k = k + 5;
                            } else {
                                k = k + 6;
                            }

                            if (dateList.size() > k) {
                                dateList.add(k, eventAd.get(i));
                            }
                        }

                    }
                }



                // The adapter gets the mixed date and ad rows, the date to events map and the raw
                // ad list for the month, so it has to tell ad rows from date rows in dateList.
                eventsAdapter = new ExpandableMenuAdapter(this, dateList, itemsByDate,eventAd);


            eventsList.setAdapter(eventsAdapter);
            // A static field on MonthAdapter set to 0 after each parse, marking the first month as
            // the selected tab.
            MonthAdapter.initialPosition = 0;




            }

            // An empty video_url hides the player; any other value sets it up with autostart.
            if (objectd.getJSONObject("carnival_sponsored_data").get("video_url").equals("")) {
                videoPlayer.setVisibility(View.GONE);
            } else {

                videoPlayer.setVisibility(View.VISIBLE);
                // The warning shows only when Wi-Fi was not connected and mobile data was at init
                // time; the player is set up below either way, without waiting for the dialog.
                if (!wifiNetworkInfo.isConnectedOrConnecting() && mobileNetworkInfo != null && mobileNetworkInfo.isConnectedOrConnecting() ) {
                    // Passing null means the dialog's OK only records the warning flag and closes,
                    // without opening PlayerActivity.
                    showMobileDataDialog(getString(R.string.mobile_charge),null);
                }

                JWPlayer playerInstance = videoPlayer.getPlayer();

                PlaylistItem playlistItem = new PlaylistItem.Builder().file(objectd.getJSONObject("carnival_sponsored_data").get("video_url").toString()).build();

                String playImage = objectd.getJSONObject("carnival_sponsored_data").get("img_url").toString();
                String newImage = playImage.replace("http:","https:");
                playlistItem.setImage(playImage.contains("http:") ? newImage : playImage);

                List<PlaylistItem> playList = new ArrayList<PlaylistItem>();
                playList.add(playlistItem);

                // The playlist holds one item, so the player autostarts that single sponsored
                // video.
                PlayerConfig config = new PlayerConfig.Builder().playlist(playList).autostart( true).build();
                playerInstance.setup(config);
            }

            // Stored even when empty; the visibility check below then hides the download text, so
            // the click handler is not reachable for an empty link while the text stays hidden.
            pdfLink = objectd.getJSONObject("carnival_sponsored_data").get("pdf_link").toString();

            if (!objectd.getJSONObject("carnival_sponsored_data").get("pdf_link").equals("")) {
                pdfDownloadText.setVisibility(View.VISIBLE);
            } else {
                pdfDownloadText.setVisibility(View.GONE);
            }



            // The key spelling "sponsered_text" is what the response uses; an empty value hides
            // the view rather than showing blank text.
            if (!objectd.getJSONObject("carnival_sponsored_data").get("sponsered_text").equals("")) {
                sponsoredText.setVisibility(View.VISIBLE);
                sponsoredText.setText(objectd.getJSONObject("carnival_sponsored_data").get("sponsered_text").toString());
            } else {
                sponsoredText.setVisibility(View.GONE);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Must run after setContentView, because every findViewById here needs the inflated layout,
     * and before any response, because parseResponse writes into the maps and lists created here.
     */
    private void init(){
        apiService = ApiClient.getClient(this).create(ApiService.class);
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkInfo can return null for a type the device lacks; the video check tests
        // mobileNetworkInfo for null but calls wifiNetworkInfo directly.
        wifiNetworkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
         mobileNetworkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        monthNames = new ArrayList<>();
        titleText = findViewById(R.id.txt_title);
        titleText.setText("Fete Calendar");
        backButton = findViewById(R.id.img_back);
        adDetailText = findViewById(R.id.adddetail);
        adDetailTextSecond = findViewById(R.id.adddetail1);
        tabLineOne = findViewById(R.id.tabline1);
        tabLine = findViewById(R.id.tabline);
        descriptionTextOne = findViewById(R.id.txtdes1);
        nestedScroll = findViewById(R.id.nested_scroll);
        pdfDownloadText = findViewById(R.id.txtdownloadpdf);
        topAdContainer = findViewById(R.id.llayout);
        bottomAdContainer = findViewById(R.id.llayout1);

        itemsByDate = new HashMap<>();
        datesByMonth = new HashMap<>();
        adsByMonth = new HashMap<>();
        titleMap = new HashMap<>();
        dateList = new ArrayList<>();
        eventsList = findViewById(R.id.expandableListViewSample);
        monthRecyclerView = findViewById(R.id.recyclerviewcarn);
        videoPlayer = findViewById(R.id.jw_player_main_carn);
        sponsoredText = findViewById(R.id.txtdes);
        // A null indicator removes the default expand arrow from every group row.
        eventsList.setGroupIndicator(null);
        eventsList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
            }
        });

        // keep only one group expanded at a time
        eventsList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Example: with group 2 open, expanding group 4 collapses 2 and records 4;
                // re-expanding the recorded group collapses nothing.
                if (selectedGroup != -1 && groupPosition != selectedGroup)
                    eventsList.collapseGroup(selectedGroup);
                selectedGroup = groupPosition;
            }
        });


        // Returning false leaves child clicks unconsumed, so the list's default handling and any
        // click handling in the adapter's views still apply.
        eventsList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                return false;
            }
        });


        // Queued before monthAdapter is built; see fetchEvents for why parseResponse still finds
        // the adapter ready.
        fetchEvents();
        // The selection callback repeats the first-month rebuild from parseResponse for the tapped
        // position, reading the maps the parse filled.
        monthAdapter = new MonthAdapter(monthNames, this, new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {

                // Clearing first keeps rows from the previously shown month out of the list.
                dateList.clear();

                String month = monthNames.get(position);

                Log.e("dddd", "month: "+ month);

                List<String> days = datesByMonth.get(month);

                List<String> advertise = adsByMonth.get(month);
                Log.e("advertise==", "===="+adsByMonth.get(month));
                // datesByMonth and adsByMonth are filled by the same loop over the same months, so
                // a name taken from monthNames has an entry in both once parsing has finished.
                dateList.addAll(days);
                // Same placement as in parseResponse: the first ad at index 5, then each next ad
                // six rows further on, only while a date row still follows it.
                if (advertise.size()>0){
                    // insert an ad entry after the first five dates, then after every six
                    int k = 0;
                    for (int i = 0; i < advertise.size(); i++) {
                        if (dateList.size() > k) {
                            if (k == 0) {
                                k = k + 5;
                            } else {
                                k = k + 6;
                            }

                            if (dateList.size() > k) {
                                dateList.add(k, advertise.get(i));
                            }
                        }

                    }
                }



                // A fresh adapter on every selection replaces the previous one and its expanded
                // state in eventsList.
                eventsAdapter = new ExpandableMenuAdapter(CarnivalCalActivity.this, dateList, itemsByDate,advertise);


                eventsList.setAdapter(eventsAdapter);
                Log.e("adapter", "===="+adsByMonth.get(month)+"\n"+itemsByDate.size()+"\n"+dateList.size());
                // Records the tapped index in the static field so MonthAdapter can read which tab
                // is current.
                MonthAdapter.initialPosition = position;

                for (int i = 0; i < dateList.toArray().length; i++) {
                    Log.e("dddd", "day: " + dateList.get(i));
                }
            }
        });

        pdfDownloadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                try {
                    // A null or malformed link ends the click here, with no download and no
                    // message to the user.
                    pdfUrl = new URL(pdfLink);

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    return;
                }

                DownloadManager mgr = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);



                Uri downloadUri = Uri.parse(pdfUrl + "");
                DownloadManager.Request request = new DownloadManager.Request(
                        downloadUri);

                // Every download uses this same title and the same path under the public Downloads
                // folder in CalendarFiles.
                String fileName = "fileName";

                request.setTitle(fileName)
                        .setMimeType("application/pdf")
                        .setNotificationVisibility(
                                DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                        .setDestinationInExternalPublicDir(
                                Environment.DIRECTORY_DOWNLOADS, "CalendarFiles/"
                                        + fileName);
                request.allowScanningByMediaScanner();
                // Allows the download over metered mobile data, unlike the video, which warns
                // first.
                request.setAllowedOverMetered(true);
                // enqueue hands the work to the system DownloadManager, which shows a notification
                // that stays after completion.
                mgr.enqueue(request);

            }
        });


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens MainActivity in a new task without finishing this activity, so this screen
                // stays on the back stack.
                Intent intent = new Intent(CarnivalCalActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds a custom dialog warning about mobile data charges; tv_message is shown only outside
     * the "loophaiti" market, which gets fixed French text and button label instead.
     */
    public void showMobileDataDialog(String tv_message,VideoFragmentModel videoItem){
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_dailog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        LinearLayout lin_ok = dialog.findViewById(R.id.lin_ok);
        TextView tv_delete = dialog.findViewById(R.id.tv_delete);
        LinearLayout ll_main = dialog.findViewById(R.id.ll_main);
        TextView txtMessage = dialog.findViewById(R.id.txtMessage);
        if (PreferenceHelper.getMarket(this).equals("loophaiti")) {
            txtMessage.setText("L'utilisation de données sur un réseau mobile pour regarder une vidéo peut entraîner des frais supplémentaires.");

            tv_delete.setText("d'accord");
        }else{
            txtMessage.setText(tv_message);
        }
        // The padding values are in pixels, so the side margin's physical size varies with screen
        // density.
        ll_main.setPadding(190,0, 190, 0);
        lin_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Any tap on OK sets the mobile-data warning state to "no", with or without a video.
                AppState.getInstance().setMobileDataWarning("no");
                // Only a non-null video opens PlayerActivity, passing the item plus a page title
                // and empty pre-roll and mid-roll ad values.
                if (videoItem != null) {

                    Intent intent = new Intent(CarnivalCalActivity.this, PlayerActivity.class);
                    intent.putExtra("com.package.ObjectA", videoItem);
                    intent.putExtra("a_page_title", "Carnival Calendar");
                    intent.putExtra("PreAdd", "");
                    intent.putExtra("MidAdd", "");
                    startActivity(intent);

                }

                // The dialog closes in both cases, after any player launch has been requested.
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * super finishes this activity first, then MainActivity is started in a new task, so back
     * always lands on MainActivity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        Intent intent = new Intent(CarnivalCalActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Sets up the window and helpers, then hands all view binding and the data request to init.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carnival_cal);
        // Keeps the screen on while this activity is visible, for example during video playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black));
        View decorView = getWindow().getDecorView();
        // Clears the light-status-bar bit so status bar icons draw light on the black bar set
        // above, before the helper applies its own status bar setting.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        dialogHelper = new AppUtils(this);
        dialogHelper.setLightStatusBar(this);
        trackingHelper = new AppSession(this);
        // Called last, so dialogHelper and trackingHelper exist before any network callback can
        // use dialogHelper for the maintenance dialog.
        init();
    }
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
}
