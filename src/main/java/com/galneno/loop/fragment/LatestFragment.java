/*
 * Shows a paged feed of latest articles in a pull-to-refresh list, fetching JSON pages through the
 * app's shared Volley request queue. The first page is requested from a runnable posted in
 * onCreateView; later pages are requested when onScroll sees the last row, and onRefresh clears
 * the list and reloads page 1. Each response goes through makejsonobject, which appends rows to
 * arrayLatest, the same list the adapter displays. On page 1 it also adds sorted header rows, a
 * sponsored row, an ad placeholder row and a banner view. The currentPage and loadingMore fields
 * keep scrolling from starting a second request while one is in flight.
 */
package com.galneno.loop.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galneno.loop.R;
import com.galneno.loop.adapter.LatestAdapter;
import com.galneno.loop.common.AppController;
import com.galneno.loop.common.AppUtility;
import com.galneno.loop.common.Constants;
import com.galneno.loop.master.ArticalDetailActivity;
import com.galneno.loop.model.HeaderModel;
import com.galneno.loop.model.LatestModel;
import com.galneno.loop.utils.AdUnit;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.localytics.android.Localytics;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own scroll listener for paging and its own refresh listener for the swipe gesture.
 */
public class LatestFragment extends Fragment implements AbsListView.OnScrollListener, SwipeRefreshLayout.OnRefreshListener {


    View view;

    // UI
    LatestAdapter adapter;
    TextView tv;
    ListView listviewlatest;
    SwipeRefreshLayout swipeRefreshLayout;

    // variable
    int currentPage = 1, totalPage = 0, totalItem = 0;

    /**
     * Starts true so onScroll cannot request page 2 before the first response or error has arrived
     * and reset it.
     */
    private boolean loadingMore = true;

    // URL
    String LatestUrl;

    // util
    AppUtility appUtility;
    ProgressDialog progressDialog;

    // model
    ArrayList<LatestModel> arrayLatest;
    ArrayList<HeaderModel> arraylist;

    // Ad
    PublisherAdView mAdView;
    FrameLayout llatest;
    TextView addlatest;

    /**
     * strMpuAdd and strBanAdd keep the ad unit ids from the last parsed "ads" array and stay set
     * across later pages.
     */
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;
    boolean bIsRefresh = false;
    String strMpuAdd, strBanAdd;

    // Header Size
    public static int totalHeader;

    private Tracker mTracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("Latest", "OnCreateView");
        view = inflater.inflate(R.layout.fragment_latest, container, false);
        Log.e("**********", "++++++++++" + LatestUrl);
        init();
        // Posting delays the first load until the refresh layout's queue runs the runnable, after
        // the view is returned and attached.
        swipeRefreshLayout.post(
                new Runnable() {
                    @Override
                    public void run() {

                        if (appUtility.isConnectingToInternet()) {

                            latestPost(currentPage);
                            Map<String, String> attributes = new HashMap<String, String>();
                            attributes.put("Page", "Latest");
                            Localytics.tagEvent("PageView", attributes);
                        } else {
                            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );

        listviewlatest.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Ad placeholder rows are skipped, so only article and sponsored rows open
                        // the detail screen.
                        if (arrayLatest.get(position).getContentType() != Constants.AD) {
                            String android_id = Settings.Secure.getString(getActivity().getContentResolver(),
                                    Settings.Secure.ANDROID_ID);

                            // fetch value from model which set in adapter
                            LatestModel latestModel = (LatestModel) parent.getItemAtPosition(position);
                            String model_position = latestModel.getNid();
                            String modeltitle = latestModel.getCategoryName();
                            Map<String, String> attributes = new HashMap<String, String>();
                            attributes.put("Latest Artical Click", modeltitle);
                            Localytics.tagEvent("Latest Artical", attributes);
                            Intent intent = new Intent(getActivity(), ArticalDetailActivity.class);
                            // The detail request is built from the row's nid, the device's
                            // ANDROID_ID and the current market domain; the nid and colour code
                            // also travel as separate extras.
                            intent.putExtra("url_data", "http://203.0.113.10/webservices/api.php?action=article_details&nid=" + model_position + "&device_id=" + android_id + "&domain=" + Constants.getMarket(getActivity()));
                            intent.putExtra("NodeId", model_position);
                            Log.e("*******","********"+latestModel.getMc_color_code());
                            intent.putExtra("ColorCode", latestModel.getMc_color_code());
                            getActivity().startActivity(intent);
                        }
                    }
                }
        );

        AppController application = (AppController) getActivity().getApplication();
        mTracker = application.getDefaultTracker();
        mTracker.setScreenName("Screen~Latest");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        return view;
    }


    /**
     * Hashes the string's bytes in the platform default charset and returns 32 lowercase hex
     * characters; if MD5 is unavailable the caught exception leaves the initial empty string as
     * the result.
     */
    public static final String md5(final String toEncrypt) {
        String digest = "";
        try {
            // Create MD5 Hash

            MessageDigest digester = MessageDigest.getInstance("MD5");
            digester.update(toEncrypt.getBytes());
            byte[] messageDigest = digester.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF stops sign extension, so byte -1 gives "ff" rather than
                // "ffffffff".
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                // Pads single-digit values, so byte 5 becomes "05" and every byte adds exactly two
                // characters.
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }


            digest = hexString.toString();

        } catch (NoSuchAlgorithmException e) {

        }
        return digest;

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void init() {
        Log.v("FRAG", "init");
        listviewlatest = (ListView) view.findViewById(R.id.listview_latest);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        // The adapter wraps arrayLatest itself, so rows added to or cleared from that list appear
        // after notifyDataSetChanged.
        appUtility = new AppUtility(getActivity(), getActivity());
        listviewlatest.setOnScrollListener(this);
        arrayLatest = new ArrayList<>();
        arraylist = new ArrayList<>();
        adapter = new LatestAdapter(getActivity(), arrayLatest);
        listviewlatest.setAdapter(adapter);
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        Log.e("Scroll", "121");
        if (appUtility.isConnectingToInternet()) {

            // Example: with 20 rows, first visible 14 and 6 visible, lastItem is 20 and equals
            // totalItemCount, so the bottom has been reached.
            final int lastItem = firstVisibleItem + visibleItemCount;
            // Requests the next page only while pages remain, the last row is visible and no
            // request is pending; on page 1 of 5 this asks for page 2.
            if (totalPage > currentPage && lastItem == totalItemCount) {
                if (!loadingMore) {
                    currentPage++;
                    Log.e("currnt", "" + currentPage);
                    latestPost(currentPage);
                    Map<String, String> attributes = new HashMap<String, String>();
                    attributes.put("Scrolling Page", String.valueOf(currentPage));
                    Localytics.tagEvent("LatestFragment Page", attributes);
                }

            }
        } else {
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    public void latestPost(int lastPage) {

        Log.e("Scroll", "" + lastPage);
        // One progress dialog is created lazily and reused for every later request.
        if (progressDialog == null) {
            progressDialog = AppUtility.createProgressDialog(getActivity());
            progressDialog.show();
        } else {
            progressDialog.show();
        }
        // Set before sending, so repeated scroll callbacks during the request do nothing until a
        // response or error resets it.
        loadingMore = true;
        String mainURL = "http://203.0.113.10/webservices/api.php?action=letest_posts&domain=" + Constants.getMarket(getActivity());
        // The branch tests currentPage, not the argument; later pages also echo the totals learned
        // from page 1.
        if (currentPage == 1) {
            mainURL = mainURL + "&page=" + currentPage;
        } else {
            mainURL = mainURL + "&page=" + lastPage + "&total_pages=" + totalPage + "&total_items=" + totalItem;
        }

        Log.e("API", mainURL);
        StringRequest stringRequest = new StringRequest(mainURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Parsing is skipped once the fragment has no activity, because makejsonobject
                // needs it for toasts and the banner view.
                if (getActivity() == null) {
                    return;
                }
                try {
                    makejsonobject(response);
                    Log.e("", response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Resetting loadingMore lets the next scroll to the bottom send another request.
                progressDialog.dismiss();
                loadingMore = false;
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        AppController.getInstance().getRequestQueue().add(stringRequest);
    }

    private void makejsonobject(String strReq) throws JSONException {
        // The dialog, paging flag and refresh spinner are cleared before parsing, so they are
        // reset even if the body is not valid JSON; that parse error propagates to the response
        // listener, which prints it.
        progressDialog.dismiss();
        Log.e("API", "makejsonobject");
        loadingMore = false;
        swipeRefreshLayout.setRefreshing(false);
        JSONObject jsonObject = new JSONObject(strReq);
        try {
            // Totals and header rows are read only on page 1, which includes every refresh since
            // onRefresh resets currentPage.
            if (currentPage == 1) {
                totalPage = jsonObject.optInt("total_pages");
                totalItem = jsonObject.optInt("total_items");

                // Header Json Array
                if (jsonObject.getJSONObject("data").has("header")) {
                    JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("header");

                    // Header Array after a Sorting
                    JSONArray sortedJsonArray = new JSONArray();
                    JSONArray sortedJArray = new JSONArray();
                    List<JSONObject> jsonValues = new ArrayList<JSONObject>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonValues.add(jsonArray.getJSONObject(i));
                    }

                    // First pass orders headers by view_name descending; its result is copied into
                    // sortedJsonArray.
                    Collections.sort(jsonValues, new Comparator<JSONObject>() {

                        private static final String KEY_NAME = "view_name";

                        @Override
                        public int compare(JSONObject a, JSONObject b) {

                            String valA = new String();
                            String valB = new String();

                            try {
                                valA = (String) a.get(KEY_NAME);
                                valB = (String) b.get(KEY_NAME);
                            } catch (JSONException e) {
                            }

                            return -valA.compareTo(valB);
                        }
                    });

                    for (int i = 0; i < jsonArray.length(); i++) {
                        sortedJsonArray.put(jsonValues.get(i));
                    }

                    // Second pass re-sorts the same list by weight ascending; Collections.sort is
                    // stable, so headers with equal weight keep the view_name order from the first
                    // pass.
                    Collections.sort(jsonValues, new Comparator<JSONObject>() {

                        private static final String KEY_NAME = "weight";

                        @Override
                        public int compare(JSONObject a, JSONObject b) {

                            String valA = new String();
                            String valB = new String();

                            try {
                                valA = (String) a.get(KEY_NAME);
                                valB = (String) b.get(KEY_NAME);
                            } catch (JSONException e) {
                            }

                            // Weights are compared as strings, so "10" sorts before "9".
                            return valA.compareTo(valB);
                        }
                    });

                    for (int i = 0; i < jsonArray.length(); i++) {
                        sortedJArray.put(jsonValues.get(i));
                    }
                    Log.e("sortArr", sortedJArray.toString());

                    // Header rows are added to arrayLatest before the page's article items, so
                    // they lead the list.
                    for (int i = 0; i < sortedJArray.length(); i++) {
                        totalHeader = sortedJArray.length();
                        LatestModel model = new LatestModel(sortedJArray.getJSONObject(i));
                        model.setContentType(Constants.COMMON);
                        arrayLatest.add(model);
                    }
                }
            }


            // =============================Latest Post Json Array============================================== //

            JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("page_items");
            final int len = jsonArray.length();
            // Article items from each page are appended after the rows already loaded.
            for (int i = 0; i < len; i++) {
                LatestModel model = new LatestModel(jsonArray.getJSONObject(i));
                model.setContentType(Constants.COMMON);
                arrayLatest.add(model);
            }

            // =========================== Sponsored Json Array======================= //
            if (currentPage == 1) {
                // add(10) needs at least 10 rows; only the first sponsored entry is used. With 3
                // headers and 20 items, the sponsored row lands at index 10.
                if (jsonObject.getJSONObject("data").has("sponsored") && jsonObject.getJSONObject("data").getJSONArray("sponsored").length() > 0 && arrayLatest.size() >= 10) {
                    JSONArray jsonvalue = jsonObject.getJSONObject("data").getJSONArray("sponsored");
                    LatestModel model = new LatestModel(jsonvalue.getJSONObject(0));
                    model.setContentType(Constants.SPONSERED);
                    arrayLatest.add(10, model);
                }
            }

            // =========================== Ad Json Array======================= //

            if (jsonObject.getJSONObject("data").has("ads")) {
                JSONArray jAdd = jsonObject.getJSONObject("data").getJSONArray("ads");
                // When several ad entries exist, the last one's values win; optString yields an
                // empty string for a missing key, so the ids are null only if no "ads" array has
                // been seen yet.
                for (int i = 0; i < jAdd.length(); i++) {
                    strMpuAdd = jAdd.getJSONObject(i).optString("mobile_mpu_ads");
                    strBanAdd = jAdd.getJSONObject(i).optString("mobile_lp_ads");
                }
            }

            // The placeholder goes in at index 4 and shifts later rows, so a sponsored row placed
            // at 10 moves to 11.
            if (currentPage == 1 && arrayLatest.size() > 4) {
                if (strMpuAdd != null) {
                    LatestModel lmodel = new LatestModel("ad");
                    lmodel.setContentType(Constants.AD);
                    Log.e("--**---", "=====" + strMpuAdd);
                    // The MPU unit id is stored in the AdUnit singleton rather than on the
                    // placeholder row.
                    AdUnit.getInstance().setAdUnitId(strMpuAdd);
                    arrayLatest.add(4, lmodel);
                }

            }
            // A second placeholder is inserted at index 37 only when page 4 is parsed and the list
            // holds more than 37 rows.
            if (currentPage == 4 && arrayLatest.size() > 37) {
                if (strMpuAdd != null) {
                    LatestModel lmodel = new LatestModel("ad");
                    lmodel.setContentType(Constants.AD);
                    AdUnit.getInstance().setAdUnitId(strMpuAdd);
                    arrayLatest.add(37, lmodel);
                }
            }
            // The banner is rebuilt on every page-1 parse, including refreshes.
            if (currentPage == 1) {
                if (strBanAdd != null) {
                    llatest = (FrameLayout) view.findViewById(R.id.llatest);
                    addlatest = (TextView) view.findViewById(R.id.addlatest);
                    addlatest.setVisibility(View.VISIBLE);

                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // The banner gets 20-pixel top and bottom margins.
                    params1.setMargins(0, 20, 0, 20);

                    // Removing the previous banner first stops refreshes from stacking several
                    // banners in the container.
                    if (mAdView != null) {
                        llatest.removeView(mAdView);
                    }

                    mAdView = new PublisherAdView(getActivity());
                    mAdView.setAdSizes(AdSize.BANNER);

                    mAdView.setAdUnitId(strBanAdd);

                    PublisherAdRequest.Builder adRequestBuilder = new PublisherAdRequest.Builder();
                    mAdView.setLayoutParams(params1);
                    llatest.addView(mAdView);
                    // Start loading the ad in the background.
                    mAdView.loadAd(adRequestBuilder.build());
                }
            }
            // The empty-list toast is shown only when nothing at all was added, headers and ads
            // included.
            if (arrayLatest.size() < 1) {
                Toast.makeText(getActivity(), "No data is currently available. Please pull to refresh", Toast.LENGTH_SHORT).show();

            }
            // A single notify after all insertions keeps the adapter in step with every row added
            // or moved above.
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a single GET through the shared queue; both listeners ignore the outcome.
     */
    public void fakeApi() {
        Log.e("FAKE API", "http://203.0.113.10/webservices/api.php?action=mojilu_bav");
        StringRequest stringRequest = new StringRequest("http://203.0.113.10/webservices/api.php?action=mojilu_bav", new Response.Listener<String>() {

            @Override
            public void onResponse(String string) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        AppController.getInstance().getRequestQueue().add(stringRequest);
    }

    @Override
    public void onRefresh() {

        bIsRefresh = true;
        // Clearing first, and notifying right away, keeps the adapter from showing stale rows
        // while page 1 reloads.
        arrayLatest.clear();
        adapter.notifyDataSetChanged();
        // Resetting to 1 makes makejsonobject re-read the totals and rebuild headers, the
        // sponsored row, the ad placeholder and the banner.
        currentPage = 1;
        latestPost(currentPage);
    }
}
