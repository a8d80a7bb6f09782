/*
 * Shows a paged list of popular articles from the API, with ad slots and sponsored entries placed
 * among the first page's items. View setup wires up the list, pull-to-refresh and the scroll
 * listener, then asks loadPosts for page 1. onScroll asks for the next page once the last row is
 * visible, and refresh clears the shared articles list and starts again at page 1. loadPosts
 * enqueues a Retrofit call whose callback checks a request serial, so only the newest reply
 * changes the list; it parses the JSON, appends to articles and notifies the adapter. The loading,
 * page and lastPage fields are shared by the scroll listener and the callback, and they gate
 * paging.
 */
package app.dynamic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galneno.loop.R;
import com.galneno.loop.activity.ArticleDetailActivity;
import com.galneno.loop.activity.MainActivity;
import com.galneno.loop.adapter.LatestArticleAdapter;
import com.galneno.loop.common.AppController;
import com.galneno.loop.model.Article2;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

import app.util.AppUtils;
import app.util.PreferenceHelper;
import app.util.PreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import tracking.AnalyticsTracker;

import ads.AdRequest;
import ads.AdSize;
import ads.AdView;

import adconfig.AdConfig;

import api.ApiClient;
import api.ApiService;


/**
 * The fragment is its own scroll listener, so onScroll reads and changes the paging fields
 * directly.
 */
public class PopularFragment extends Fragment implements AbsListView.OnScrollListener {
    ApiService apiService;
    Context context;
    /**
     * Backing list for every adapter this fragment creates. Both parse paths append only to its
     * end, and refresh clears it in place rather than replacing it, so a newly set adapter still
     * shares it with the callback.
     */
    ArrayList<Article2> articles;
    ListView listView;
    LatestArticleAdapter adapter;
    TextView noDataView;
    View rootView;
    /**
     * Starts true so onScroll requests nothing before the first reply. loadPosts sets it true, and
     * the newest callback sets it false on failure, on an error status, or on a successful reply
     * that has a body.
     */
    private boolean loading = true;
    /**
     * Raised once per loadPosts call. Each callback captures its own value and returns early if a
     * later request has raised it since.
     */
    private int requestSerial = 0;
    /**
     * Page the list has reached. onScroll compares it with lastPage and increments it before
     * asking for the next page, and the callback reads it to choose a parse path.
     */
    int page = 1;
    /**
     * Taken from item.last_page in each parsed reply. While it stays 0, as it does before the
     * first reply, lastPage > page is false and no further page is requested.
     */
    int lastPage = 0;
    int itemCount = 0;
    ProgressDialog progressDialog;
    SwipeRefreshLayout swipeRefresh;
    AppUtils connectionHelper;
    private AdView adView;
    PreferenceStore session;
    Trace trace;
    FirebaseAnalytics analytics;
    boolean flag = false;
    /**
     * Ad unit ids read from android_ads in a page 1 reply. They persist across refreshes, so a
     * later reply without android_ads reuses the earlier ids.
     */
    String mpuAdUnit, lpAdUnit;

    public PopularFragment() {
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for toasts, the API client, preferences and resources. onAttach runs before
        // onCreateView, so it is set by the time initViews uses it.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_popular, container, false);

        // The trace stops at the end of initViews. It therefore times inflation and setup only,
        // because the network reply arrives later on the callback.
        trace = FirebasePerformance.getInstance().newTrace("Popular_Screen");
        trace.start();
        trace.putAttribute("Popular_Android_loop_4", "Popular");
        trace.incrementMetric("Popular_Android_loop_4", 1);
        trace.getAttribute("Popular_Android_loop_4");
        trace.getAttributes();

        // Obtain the FirebaseAnalytics instance.
        analytics = FirebaseAnalytics.getInstance(getActivity());
        session = new PreferenceStore(getActivity());
        // Sets the user ID property.
        if (session.getLoginUserId() != null && !session.getLoginUserId().isEmpty()) {
            // Set only when a non-empty login id is stored; otherwise no user id is set here.
            analytics.setUserId(session.getLoginUserId());
        }

        // initViews also starts the first request, so the call can be in flight before this view
        // is returned.
        initViews(rootView);
        return rootView;
    }

    private void initViews(View view) {
        // Resets paging each time the view is rebuilt, so a recreated view starts at page 1 with
        // no known last page.
        page = 1;
        lastPage = 0;
        itemCount = 0;

        connectionHelper = new AppUtils(getActivity());
        apiService = ApiClient.getClient(context).create(ApiService.class);

        listView = view.findViewById(R.id.listviewpopular);
        noDataView = view.findViewById(R.id.tv_no_popular_data);
        articles = new ArrayList<Article2>();
        // Adapter and callback share the articles list, so appending to it followed by
        // notifyDataSetChanged is enough to update the rows.
        adapter = new LatestArticleAdapter(getActivity(), articles);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);

        swipeRefresh =  view.findViewById(R.id.swipe_refresh_layoutpopular);

        Map<String, String> params = new HashMap<String, String>();
        params.put("title", "popular");
        params.put("page_title", "popular");
        params.put("origin", "Android");
        params.put("Market", "CB");
        params.put("Location", PreferenceHelper.getMarket(getContext()));

        // Fires once per view creation. The per-visit loop_page event is logged in onResume
        // instead.
        AnalyticsTracker.trackEvent("custom.Home_Screen_Popular", params);

        // When offline, only a toast appears and no request is made. The list stays empty until a
        // pull to refresh succeeds while online.
        if (connectionHelper.isNetworkAvailable()) {
            loadPosts(page, "");
        } else {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (connectionHelper.isNetworkAvailable()) {
                    // Clearing in place and resetting page to 1 sends the reply down the page 1
                    // path, which rebuilds the ad and sponsored slots. lastPage is not reset and
                    // keeps its old value until the reply overwrites it.
                    articles.clear();
                    page = 1;

                    Bundle params5 = new Bundle();
                    params5.putString("cat_id", "");
                    params5.putString("category_name", "popular");
                    params5.putString("Market", "CB");
                    params5.putString("location", PreferenceHelper.getMarket(getContext()));
                    params5.putString("node_id", "");
                    params5.putString("node_type", "");
                    params5.putString("page_title", "popular");
                    params5.putString("page_name", "popular");
                    params5.putString("search_key", "");
                    params5.putString("content_type", "news article");
                    // Same loop_page event and bundle as onResume, so a refresh counts like a
                    // visit.
                    analytics.logEvent("loop_page", params5);
                    // "IsLoad" skips the progress dialog because the swipe indicator is already
                    // showing. The call is asynchronous, so the adapter swap below happens before
                    // the reply, and the reply then notifies the new adapter through the adapter
                    // field.
                    loadPosts(page, "IsLoad");
                    adapter = new LatestArticleAdapter(getActivity(), articles);
                    listView.setAdapter(adapter);


                } else {
                    // Without this, the spinner would keep turning with no request to stop it.
                    swipeRefresh.setRefreshing(false);
                    Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                articles.get(i).getTitle();
                PreferenceHelper.savePage(context, "PopularScreen");
                Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
                // The clicked position indexes articles directly. This holds because the adapter
                // is built on that same list and no header rows are added here. The detail screen
                // gets only the node id.
                intent.putExtra("NodeId", articles.get(i).getNodeId());
                getActivity().startActivity(intent);
            }
        });
        trace.stop();
    }

    @Override
    public void onDestroy() {
        // Dismisses a dialog that is still showing so it is not left on the window of a fragment
        // that is being destroyed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so each return to the screen is logged, not only its creation.
        Bundle params5 = new Bundle();
        params5.putString("cat_id", "");
        params5.putString("category_name", "popular");
        params5.putString("Market", "CB");
        params5.putString("location", PreferenceHelper.getMarket(getContext()));
        params5.putString("node_id", "");
        params5.putString("node_type", "");
        params5.putString("page_title", "popular");
        params5.putString("page_name", "popular");
        params5.putString("search_key", "");
        params5.putString("content_type", "news article");
        analytics.logEvent("loop_page", params5);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
        // onScroll fires on every scroll movement, so when offline the toast repeats with each
        // callback.
        if (connectionHelper.isNetworkAvailable()) {
            // Example: firstVisibleItem 10, visibleItemCount 5 and totalItemCount 15 give 10 + 5
            // == 15, so the last row is visible. With page 2 and lastPage 4 and no request
            // pending, page becomes 3 and loadPosts(3, "") runs. The !loading check stops repeated
            // callbacks from one scroll from queuing the same page twice.
            if (lastPage > page) {
                if (i + i1 == i2) {
                    if (!loading) {
                        page = page + 1;
                        loadPosts(page, "");
                    }
                }
            }
        } else {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * The page parameter shadows the field. Callers pass the field, which they have already
     * updated, because the callback chooses its parse path from the field. A loadType of "IsLoad"
     * marks a pull to refresh; any other value shows the progress dialog.
     */
    public void loadPosts(int page, String loadType) {
        Log.e("Apicall", "popular");
        Call responseBodyCall = null;
        try {

            // The dialog is created lazily once and reused for later non-refresh loads. An
            // exception while showing it is only printed, so the request still goes out.
            if (!loadType.equals("IsLoad")) {
                if (progressDialog == null) {
                    progressDialog = AppUtils.showProgressDialog(getActivity());
                    progressDialog.show();
                } else {
                    progressDialog.show();
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        loading = true;
        // Captured in a final local so the anonymous callback can compare it with the field when
        // the reply arrives.
        final int serial = ++requestSerial;
        // The field picks the branch. Because callers pass this.page, both branches send the same
        // number, for example page 3 gives getPopularArticles(market, 3).
        if(this.page == 1){
          responseBodyCall = apiService.getPopularArticles(PreferenceHelper.getMarket(context), this.page);
        }else {
            responseBodyCall = apiService.getPopularArticles( PreferenceHelper.getMarket(context), page);
        }

        responseBodyCall.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // The dialog is hidden before the serial check, so even a stale reply dismisses
                // it.
                if (!loadType.equals("IsLoad")) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                // A reply to an older request, such as a scroll load overtaken by a refresh, is
                // dropped here so its items never land in the cleared list.
                if (serial != requestSerial) {
                    return;
                }

                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        // Only a successful reply with a body clears loading and stops the spinner
                        // at this point; a null body leaves both as they were.
                        loading = false;
                        swipeRefresh.setRefreshing(false);

                        // The field at reply time chooses the path. Page 1 builds the banner, ad
                        // slots and sponsored entries, while later pages only append articles.
                        if(PopularFragment.this.page == 1){
                            try {
                                // The reply body's string form is parsed as a JSON object.
                                JSONObject object = new JSONObject(response.body().toString());

                                // optString gives "" for a missing key, so a reply without a
                                // success value returns here and leaves the list untouched.
                                String successRes = object.optString("success");
                                if (successRes == null || successRes.isEmpty()) {
                                    return;
                                }

                                // A missing or non-object data value shows the no-data message and
                                // ends parsing.
                                if (object.optJSONObject("data") == null) {
                                    showNoData();
                                    return;
                                } else {
                                    noDataView.setVisibility(View.GONE);
                                    listView.setVisibility(View.VISIBLE);
                                }
                                JSONObject objData = object.optJSONObject("data");

                                // Starts as an empty array so the length checks below still work
                                // when the reply has no sponsored_article.
                                JSONArray sponsored_article = new JSONArray();
                                JSONArray articleArray = null;

                                if (objData == null) {
                                    return;
                                } else {
                                    // getJSONArray and getJSONObject throw on missing keys rather
                                    // than returning null. A page 1 without "item" therefore
                                    // ends in the catch below.
                                    if (objData.optJSONArray("sponsored_article") != null) {
                                        sponsored_article = objData.getJSONArray("sponsored_article");
                                    }
                                    if (objData.getJSONObject("item") != null) {
                                        JSONObject objItem = objData.getJSONObject("item");
                                        if (objItem != null) {
                                            // optInt gives 0 when last_page is missing, which
                                            // stops further paging.
                                            lastPage = objItem.optInt("last_page");
                                            if (objItem.getJSONArray("data") != null && objItem.getJSONArray("data").length() > 0) {
                                                articleArray = objItem.getJSONArray("data");
                                            } else if (sponsored_article == null || sponsored_article.length() <= 0) {
                                                showNoData();
                                            }
                                        }
                                    }

                                    if (objData.has("android_ads")) {
                                        if (objData.getJSONArray("android_ads") != null && objData.getJSONArray("android_ads").length() > 0) {
                                            JSONArray androidAds = objData.getJSONArray("android_ads");
                                            if (androidAds.length() > 0) {
                                                // Each pass overwrites both ids, so with several
                                                // entries only the last entry's ids are kept;
                                                // optString gives "" for a missing key.
                                                for (int i = 0; i < androidAds.length(); i++) {
                                                    mpuAdUnit = androidAds.getJSONObject(i).optString("mobile_mpu_ads");
                                                    lpAdUnit = androidAds.getJSONObject(i).optString("mobile_lp_ads");
                                                }
                                            }
                                        }
                                    }


                                    // Runs whenever lpAdUnit has been set by this reply or an
                                    // earlier one. Any earlier AdView is removed from the shared
                                    // MainActivity frame first, so repeated page 1 loads leave a
                                    // single banner there. setMargins takes pixels, giving 20
                                    // above and 20 below.
                                    if (lpAdUnit != null) {
                                        MainActivity.addMyFeedText.setVisibility(View.VISIBLE);
                                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                                ViewGroup.LayoutParams.MATCH_PARENT,
                                                ViewGroup.LayoutParams.WRAP_CONTENT);
                                        params.setMargins(0, 20, 0, 20);
                                        // create a new Adview with Adsize and adUnitId
                                        if (adView != null) {
                                            MainActivity.adsFrame.removeView(adView);
                                        }
                                        adView = new AdView(context);
                                        adView.setAdSize(AdSize.BANNER);
                                        adView.setAdUnitId(lpAdUnit);
                                        adView.setBackgroundColor(Color.TRANSPARENT);

                                        // request for an Ad
                                        AdRequest adRequest = new AdRequest.AdRequestBuilder().build();
                                        adView.setLayoutParams(params);
                                        // add the adview to the ads frame
                                        MainActivity.adsFrame.addView(adView);
                                        adView.loadAd(adRequest);


                                    }

                                    // Example with 12 articles, 4 sponsored entries and an MPU id
                                    // set: a0 to a4, AD, sp0, a5 to a8, AD, a9 to a11, AD, sp1 to
                                    // sp3, which is 19 rows. Without an MPU id, the AD rows are
                                    // simply absent.
                                    if (articleArray != null && articleArray.length() > 0) {
                                        // interleave ad slots and sponsored articles between the regular articles
                                        for (int i = 0; i < articleArray.length(); i++) {
                                            // The first five articles (i from 0 to 4) get item
                                            // flag "1" and view type 1.
                                            if (i <= 4) {
                                                Article2 article = new Article2(articleArray.getJSONObject(i));
                                                article.setItemFlag("1");
                                                article.setViewType(1);
                                                articles.add(articles.size(), article);
                                            } else {

                                                // Reached only when there are more than five
                                                // articles. The ad slot comes first, then sponsored
                                                // entry 0, and entry 0 is placed only when there are
                                                // exactly four sponsored entries.
                                                if (i == 5) {
                                                    addAdItem();
                                                    if (sponsored_article != null && sponsored_article.length() == 4) {
                                                        for (int j = 0; j < sponsored_article.length(); j++) {
                                                            if (j == 0) {
                                                                Article2 article = new Article2(sponsored_article.getJSONObject(0));
                                                                article.setViewType(0);
                                                                articles.add(articles.size(), article);
                                                            }
                                                        }
                                                    }
                                                }

                                                // Indexes 5 to 8 keep flag "1". From index 9 on,
                                                // articles get flag "01", and an ad slot comes just
                                                // before index 9.
                                                if (i < 9) {
                                                    Article2 article = new Article2(articleArray.getJSONObject(i));
                                                    article.setItemFlag("1");
                                                    article.setViewType(1);
                                                    articles.add(articles.size(), article);
                                                } else {
                                                    if (i == 9) {
                                                        addAdItem();
                                                    }
                                                    Article2 article = new Article2(articleArray.getJSONObject(i));
                                                    article.setItemFlag("01");
                                                    article.setViewType(1);
                                                    articles.add(articles.size(), article);
                                                }


                                            }

                                            // Example with 5 articles and 4 sponsored entries: i
                                            // never reaches 5, and 5 > 5 is false, so all four
                                            // sponsored entries are appended here after the final
                                            // ad slot.
                                            if (i == articleArray.length() - 1) {
                                                addAdItem();
                                                // Every sponsored entry is appended here, including
                                                // entry 0, unless entry 0 was already placed after
                                                // the fifth article, in which case it is skipped.
                                                if (!(articleArray.length() > 5 && sponsored_article.length() == 4)) {
                                                    for (int j = 0; j < sponsored_article.length(); j++) {
                                                        Article2 article = new Article2(sponsored_article.getJSONObject(j));
                                                        article.setViewType(0);
                                                        articles.add(articles.size(), article);
                                                    }
                                                } else {
                                                    for (int j = 0; j < sponsored_article.length(); j++) {
                                                        if (j != 0) {
                                                            Article2 article = new Article2(sponsored_article.getJSONObject(j));
                                                            article.setViewType(0);
                                                            articles.add(articles.size(), article);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        listView.setVisibility(View.VISIBLE);
                                        noDataView.setVisibility(View.GONE);

                                        // Called once after all rows are added, not per row.
                                        adapter.notifyDataSetChanged();
                                    } else if (sponsored_article != null && sponsored_article.length() > 0) {
                                        // No regular articles but some sponsored entries. With 3
                                        // entries and an MPU id, the rows are AD, sp0, AD, sp1,
                                        // sp2; with 1 entry they are AD, sp0.
                                        addAdItem();

                                        for (int i = 0; i < sponsored_article.length(); i++) {
                                            if (i == 0) {
                                                Article2 article = new Article2(sponsored_article.getJSONObject(0));
                                                article.setViewType(0);
                                                articles.add(articles.size(), article);
                                            } else {
                                                if (i == 1) {
                                                    addAdItem();
                                                }
                                                Article2 article = new Article2(sponsored_article.getJSONObject(i));
                                                article.setViewType(0);
                                                articles.add(articles.size(), article);
                                            }
                                        }



                                        listView.setVisibility(View.VISIBLE);
                                        noDataView.setVisibility(View.GONE);

                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            } catch (Exception e) {
                                // Any JSON exception in page 1 parsing, including a missing item
                                // key, lands here. loading was already cleared above.
                                Toast.makeText(context, "No data is currently available. Please pull to refresh", Toast.LENGTH_SHORT).show();
                                swipeRefresh.setRefreshing(false);
                            }

                        }else {

                            // Later pages add no ad slots, banner or sponsored entries; every
                            // article gets view type 1 and flag "01".
                            JSONArray articleArray = null;
                            JSONObject obj;
                            try
                            {
                                JSONObject object = new JSONObject(response.body().toString());

                                String successRes = object.optString("success");
                                if (successRes == null || successRes.isEmpty()) {
                                    return;
                                }

                                // Same success and data checks as page 1.
                                if (object.optJSONObject("data") == null) {
                                    showNoData();
                                    return;
                                } else {
                                    noDataView.setVisibility(View.GONE);
                                    listView.setVisibility(View.VISIBLE);
                                }
                                obj = object.optJSONObject("data");
                                if (obj == null) {
                                    return;
                                }
                            } catch (Exception e) {
                                // A parse failure here returns before any article is added.
                                Toast.makeText(context, "No data is currently available. Please pull to refresh", Toast.LENGTH_SHORT).show();
                                swipeRefresh.setRefreshing(false);
                                return;
                            }

                            try
                            {
                                // A missing item or data key throws into the empty catch below, so
                                // the list stays as it was; if data alone is missing, lastPage has
                                // already been updated.
                                if (obj.getJSONObject("item") != null) {
                                    JSONObject obj2 = obj.getJSONObject("item");
                                    lastPage = obj2.optInt("last_page");
                                    if (obj2.getJSONArray("data") != null) {
                                        articleArray = obj2.getJSONArray("data");
                                    }
                                }

                                if (articleArray != null && articleArray.length() > 0) {
                                    for (int i = 0; i < articleArray.length(); i++) {
                                        Article2 article = new Article2(articleArray.getJSONObject(i));
                                        article.setViewType(1);
                                        article.setItemFlag("01");
                                        articles.add(articles.size(), article);

                                    }
                                }
                                // Called even when no article was added.
                                adapter.notifyDataSetChanged();
                            } catch (Exception e) {

                            }

                        }
                    }
                } else {
                    // Any non-success status stops the spinner and clears loading. A 503 casts
                    // context to Activity for the maintenance dialog; any other status shows the
                    // no-data message.
                    swipeRefresh.setRefreshing(false);
                    loading = false;

                    if (response.code() == 503) {
                        connectionHelper.showMaintenanceDialog(context.getResources().getString(R.string.loop_maintenance), (Activity) context);
                    } else {
                        showNoData();
                    }

                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (!loadType.equals("IsLoad")) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                // A stale failure is dropped after the dialog is hidden, leaving loading for the
                // newer request to settle.
                if (serial != requestSerial) {
                    return;
                }
                // Clears loading so a later scroll can request again, and the toast prompts a pull
                // to refresh.
                loading = false;
                swipeRefresh.setRefreshing(false);
                Toast.makeText(context, "No data is currently available. Please pull to refresh", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Shows the message and hides the list. The market value "loophaiti" selects its own text, and
     * the font is reapplied on each call.
     */
    private void showNoData() {
        noDataView.setVisibility(View.VISIBLE);
        if (PreferenceHelper.getMarket(context).equals("loophaiti")) {
            noDataView.setText(context.getResources().getString(R.string.no_data_haiti));
        } else {
            noDataView.setText(context.getResources().getString(R.string.data_not_available));
        }
        listView.setVisibility(View.GONE);
        ((AppController) context.getApplicationContext()).applyPoppinsRegular(noDataView);
    }


    /**
     * Appends a placeholder row of view type 2, but only when an MPU id is known. AdConfig holds a
     * single id, so every slot uses the latest value stored here.
     */
    private void addAdItem() {
        if (mpuAdUnit != null && !mpuAdUnit.isEmpty()) {
            Article2 article = new Article2("ad");
            article.setViewType(2);
            AdConfig.getInstance().setMpuAdUnitId(mpuAdUnit);
            articles.add(articles.size(), article);
        }

    }

}
