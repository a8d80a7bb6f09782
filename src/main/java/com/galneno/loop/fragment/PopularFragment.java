/*
 * Shows a paged list of popular articles fetched as JSON through Volley, with pull-to-refresh,
 * scroll-triggered paging, one sponsored row, an inline ad row and a banner ad. onCreateView
 * builds the views through init and then posts the page-1 fetch; PopularNews queues the request,
 * and its response goes to makejsonobject, which appends rows to arrayPopular, the list given to
 * the adapter, and clears loadingMore. onScroll asks for the next page only while the scroll
 * listener is attached, between onResume and onPause. onRefresh empties the list and starts again
 * from page 1, and tapping a non-ad row opens that article's detail screen.
 */
package com.galneno.loop.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import com.galneno.loop.adapter.PopularAdapter;
import com.galneno.loop.common.AppController;
import com.galneno.loop.common.AppUtility;
import com.galneno.loop.common.Constants;
import com.galneno.loop.master.ArticalDetailActivity;
import com.galneno.loop.model.PopularModel;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PopularFragment extends Fragment implements AbsListView.OnScrollListener,SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = "PopularFragment";
    PopularAdapter adapter;
    ArrayList<PopularModel> arrayPopular;
    /**
     * Page last requested; onScroll raises it before each next-page fetch and onRefresh resets it
     * to 1.
     */
    int currentPage = 1;
    /**
     * Read only from page-1 responses and echoed back in later page URLs; while totalPage stays 0,
     * onScroll's totalPage > currentPage test fails and no further page is fetched.
     */
    int totalPage = 0;
    int totalItem = 0;
    String PopularUrl;
    View view;
    AppUtility appUtility;
    ListView listviewpopular;
    public static int totalHeader;
    SwipeRefreshLayout swipeRefreshLayout;
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;
    FrameLayout lpopular;
    /**
     * Hold the ad unit ids from the last entry of a response's ads array and persist across
     * responses, so a response without ads leaves earlier ids in place.
     */
    String strMpuAdd, strBanAdd;
    PublisherAdView mAdView;
    TextView addpopular;
    private Tracker mTracker;
    private boolean loadingMore = true;
    boolean bIsRefresh = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.v(TAG, "onCreateView");
        view = inflater.inflate(R.layout.fragment_popular, container, false);

        // Obtain the shared Tracker instance.
        AppController application = (AppController) getActivity().getApplication();
        mTracker = application.getDefaultTracker();
        // init must run first, because the posted Runnable and the click listener below use
        // appUtility, swipeRefreshLayout, listviewpopular and arrayPopular, which it assigns.
        init();
        mTracker.setScreenName("Screen~Popular");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // Posting runs the first fetch later on the UI thread instead of inside onCreateView.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                // Offline, only a toast is shown and nothing is queued, so loadingMore stays true
                // and scrolling won't page until a pull-to-refresh starts a fetch.
                if (appUtility.isConnectingToInternet()) {
                    PopularNews(currentPage);
                    Map<String, String> attributes = new HashMap<>();
                    attributes.put("Page", "Popular");
                    Localytics.tagEvent("PageView", attributes);
                } else {
                    Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        listviewpopular.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Rows typed Constants.AD, the inline ad row placed at index 4, open nothing.
                if (arrayPopular.get(position).getContentType() != Constants.AD) {
                    PopularModel popularModel = (PopularModel) parent.getItemAtPosition(position);
                    final String model_position = popularModel.getNid();
                    // The node id, the device's ANDROID_ID and the market from Constants go into
                    // the detail URL, while only the category name is sent to Localytics.
                    String android_id = Settings.Secure.getString(getActivity().getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    String modeltitle = popularModel.getCategoryName();

                    Map<String, String> attributes = new HashMap<>();
                    attributes.put("Popular Artical Click", modeltitle);
                    Localytics.tagEvent("Popular Artical", attributes);
                    Intent intent = new Intent(getActivity(), ArticalDetailActivity.class);
                    // The detail screen receives the complete request URL in url_data, with the
                    // node id and colour code as separate extras.
                    intent.putExtra("url_data", "http://203.0.113.1/webservices/api.php?action=article_details&nid=" + model_position + "&device_id=" + android_id + "&domain=" + Constants.getMarket(getActivity()));
                    intent.putExtra("NodeId", model_position);
                    intent.putExtra("ColorCode", popularModel.getMc_color_code());
                    getActivity().startActivity(intent);

                }

            }
        });

        return view;
    }

    private void init() {
        // Counters, list and adapter are all recreated whenever the view is built, so a rebuilt
        // view starts at page 1 with no rows.
        currentPage = 1;
        totalPage = 0;
        totalItem = 0;
        Log.v("INIT", "INIT");
        listviewpopular = (ListView) view.findViewById(R.id.listviewpopular);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layoutpopular);
        swipeRefreshLayout.setOnRefreshListener(this);
        appUtility = new AppUtility(getActivity(), getActivity());
        arrayPopular = new ArrayList<PopularModel>();
        // The adapter is built with arrayPopular, and later code changes that same list in place
        // and then calls notifyDataSetChanged instead of handing over a new list.
        adapter = new PopularAdapter(getActivity(), arrayPopular);
        listviewpopular.setAdapter(adapter);


    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Equals totalItemCount exactly when the last row is on screen; e.g. first visible 15 plus
        // 5 visible rows gives 20, matching 20 total rows.
        int lastInScreen = firstVisibleItem + visibleItemCount;
        if (appUtility.isConnectingToInternet()) {
            // Paging needs three conditions: more pages remain, the last row is on screen, and no
            // request is in flight. loadingMore starts true and is cleared when a request completes,
            // so scrolling can't fetch page 2 before page 1 arrives.
            if ((totalPage > currentPage) && (lastInScreen == totalItemCount) && (!(loadingMore))) {
                Log.v(TAG, "onScroll");
                currentPage++;
                PopularNews(currentPage);
                Map<String, String> attributes = new HashMap<>();
                attributes.put("Scrolling Page", String.valueOf(currentPage));
                Localytics.tagEvent("PopularFragment Page", attributes);
            }
        } else {
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
        }
    }

    public void PopularNews(int next) {
        // Set before the request is queued and cleared when the request completes.
        loadingMore = true;
        String popularUrl = "http://203.0.113.1/webservices/api.php?action=popular_posts&domain=" + Constants.getMarket(getActivity());
        // Page 1 sends only the page number, while later pages also send the totals read from page
        // 1; e.g. page 3 of 12 with 240 items appends &page=3&total_pages=12&total_items=240.
        // Every caller passes currentPage as next.
        if (currentPage == 1) {
            popularUrl = popularUrl + "&page=" + currentPage;
        } else {
            popularUrl = popularUrl + "&page=" + next + "&total_pages=" + totalPage + "&total_items=" + totalItem;
        }
        Log.e("API", popularUrl);
        StringRequest stringRequest = new StringRequest(popularUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A response can arrive after the fragment is detached; getActivity() is
                        // then null and the result is dropped.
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
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Clearing the flag and the spinner on a failed request lets a later
                        // scroll or pull start another fetch.
                        loadingMore = false;
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
        AppController.getInstance().getRequestQueue().add(stringRequest);
    }


    private void makejsonobject(String strReq) throws JSONException {
        JSONArray jsonArray = null, jAdd = null;
        JSONObject jsonObject = null;
        PopularModel model;
        // Cleared before parsing, so a malformed body still lets paging resume.
        loadingMore = false;
        jsonObject = new JSONObject(strReq);
        swipeRefreshLayout.setRefreshing(false);
        try {
            // optInt yields 0 for a missing key, which leaves paging stopped.
            if (currentPage == 1) {
                totalPage = jsonObject.optInt("total_pages");
                totalItem = jsonObject.optInt("total_items");
            }

            // A missing data or page_items throws into the catch below, which stops the spinner
            // and skips the ad handling and notifyDataSetChanged.
            jsonArray = jsonObject.getJSONObject("data").getJSONArray("page_items");
            int i;
            for (i = 0; i < jsonArray.length(); i++) {
                model = new PopularModel(jsonArray.getJSONObject(i));
                model.setContentType(Constants.COMMON);
                arrayPopular.add(model);
            }
            PopularModel lmodel;
            if (currentPage == 1) {
                // Only page 1 gets a sponsored row; e.g. with 6 articles it lands at index 6, and
                // with 20 it becomes the eleventh row.
                if (jsonObject.getJSONObject("data").has("sponsored") && jsonObject.getJSONObject("data").getJSONArray("sponsored").length() > 0) {
                    JSONArray jsonvalue = jsonObject.getJSONObject("data")
                            .getJSONArray("sponsored");
                    // Only the first sponsored entry is used.
                    model = new PopularModel(jsonvalue.getJSONObject(0));
                    model.setContentType(Constants.SPONSERED);
                    // sponsored item goes at position 10, or at the end of a shorter list
                    arrayPopular.add(Math.min(10, arrayPopular.size()), model);
                }
            }
            // ads data
            if (jsonObject.getJSONObject("data").has("ads")) {
                jAdd = jsonObject.getJSONObject("data").getJSONArray("ads");
                // Each entry overwrites both ids, so only the last entry's values are kept.
                for (i = 0; i < jAdd.length(); i++) {
                    strMpuAdd = jAdd.getJSONObject(i).optString("mobile_mpu_ads");
                    strBanAdd = jAdd.getJSONObject(i).optString("mobile_lp_ads");
                }
            }
            // The inline ad row takes index 4 only on page 1 with more than four rows; e.g. 10
            // articles plus the sponsored row make 11, the ad becomes the fifth row and pushes the
            // sponsored row from index 10 to 11.
            if ((currentPage == 1 && arrayPopular.size() > 4)) {
                Log.e("--**---", "=====" + strMpuAdd);
                if (strMpuAdd != null) {
                    lmodel = new PopularModel("ad");
                    lmodel.setContentType(Constants.AD);
                    // The MPU id goes to the AdUnit singleton; the row model carries only the "ad"
                    // marker and the AD type.
                    AdUnit.getInstance().setAdUnitId(strMpuAdd);
                    arrayPopular.add(4, lmodel);
                }


            }
            // Any banner from an earlier page-1 load is removed before the new one is added, so
            // repeated refreshes on the same view don't stack banners in lpopular.
            if (currentPage == 1 && strBanAdd != null) {
                lpopular = (FrameLayout) view.findViewById(R.id.lpopular);
                addpopular = (TextView) view.findViewById(R.id.addpopular);
                // view.VISIBLE is the static View.VISIBLE constant reached through the instance.
                addpopular.setVisibility(view.VISIBLE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // setMargins takes pixels, so this is 20 px above and below, not density-scaled.
                params.setMargins(0, 20, 0, 20);
                if (mAdView != null) {
                    lpopular.removeView(mAdView);
                }
                mAdView = new PublisherAdView(getActivity());
                mAdView.setAdSizes(AdSize.BANNER);
                mAdView.setAdUnitId(strBanAdd);
                mAdView.setBackgroundColor(Color.TRANSPARENT);
                PublisherAdRequest.Builder adRequestBuilder = new PublisherAdRequest.Builder();
                mAdView.setLayoutParams(params);
                lpopular.addView(mAdView);
                mAdView.loadAd(adRequestBuilder.build());
            }


            // This toast shows when a page-1 load after a refresh returns no rows, since the list
            // was emptied beforehand.
            if (arrayPopular.size() < 1) {
                Toast.makeText(getActivity(), "No data is currently available. Please pull to refresh",
                        Toast.LENGTH_SHORT).show();
            }
            // One notification after all insertions, so the adapter sees the articles, sponsored
            // row and ad row together.
            adapter.notifyDataSetChanged();

        } catch (JSONException e) {
            swipeRefreshLayout.setRefreshing(false);

            e.printStackTrace();
        }
        Log.v("SIZE", "" + arrayPopular.size());
    }
    public void fakeApi() {
        Log.e("FAKE API", "http://203.0.113.1/webservices/api.php?action=mojilu_bav");
        StringRequest stringRequest = new StringRequest("http://203.0.113.1/webservices/api.php?action=mojilu_bav",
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
        AppController.getInstance().getRequestQueue().add(stringRequest);
    }

    @Override
    public void onPause() {
        // With the listener detached while paused, no paging fetch starts off screen; onResume
        // reattaches it, which is also when it is first set.
        listviewpopular.setOnScrollListener(null);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        listviewpopular.setOnScrollListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        bIsRefresh = true;
        // The list is cleared before the reload, and the adapter is told so at once.
        arrayPopular.clear();
        adapter.notifyDataSetChanged();
        // With currentPage back at 1, PopularNews sends the page-1 URL and makejsonobject re-reads
        // the totals and re-inserts the sponsored row, ad row and banner. Unlike the first load,
        // no connectivity check is made; a failed request goes to the error listener, which stops
        // the spinner.
        currentPage = 1;
        PopularNews(currentPage);
    }
}
