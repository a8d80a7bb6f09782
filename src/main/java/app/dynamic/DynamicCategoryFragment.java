/*
 * Shows a paged, pull-to-refresh list of articles for the category whose id and name come from
 * PreferenceStore, and logs a page-view event to Firebase Analytics on resume and on refresh.
 * onCreateView builds the views and asks for page 1; onScroll asks for the next page when the last
 * row is visible, and the swipe listener clears the list and starts again from page 1. Every
 * request goes through loadArticles, whose callback parses the JSON body and appends rows to the
 * articles list that the adapter displays. The first page mixes articles with ad placeholder rows
 * and sponsored articles, and it may also put a view into MainActivity's ad frame; later pages
 * append plain articles. A request counter lets only the newest request's response change the
 * list, and the loading flag stops scrolling from starting a second request while one is pending.
 */
package app.dynamic;

import android.app.Activity;
import android.app.Dialog;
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

import app.ads.AdConfig;
import api.ApiClient;
import api.ApiService;
import app.util.AppUtils;
import app.util.PreferenceHelper;
import app.util.PreferenceStore;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import x2.f_2;
import x2.g_2;
import x2.i_2;

/**
 * Acts as its own scroll listener so onScroll can load more pages. The view types set on rows in
 * this class are 0 for sponsored articles, 1 for regular articles and 2 for ad placeholders.
 */
public class DynamicCategoryFragment
        extends Fragment
        implements AbsListView.OnScrollListener {
    /**
     * Set in onAttach, which runs before onCreateView, so it is already set when setupViews and
     * the network callbacks use it.
     */
    Context context;
    ApiService apiService;
    /**
     * One list shared by the adapter and the response callback; rows are only appended at the end,
     * and a refresh clears this same list in place.
     */
    ArrayList<Article2> articles;
    ListView listView;
    LatestArticleAdapter adapter;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Page being shown or loaded, starting at 1; loadArticles and its callback read this field to
     * tell the first page from later ones.
     */
    int page = 1;
    /**
     * Last page number reported by the server; it stays 0 until a response sets it, and while it
     * is not greater than page, onScroll requests nothing.
     */
    int lastPage = 0;
    int itemCount = 0;
    AppUtils networkHelper;
    PreferenceStore categoryPrefs;
    /**
     * Starts true so no scroll can start a request before the first response arrives; it is
     * cleared when the latest request's response or failure is handled.
     */
    private boolean loading = true;
    /**
     * Raised by every loadArticles call; each callback compares its captured value with it and
     * ignores itself once a newer request has started.
     */
    private int requestSerial = 0;
    ProgressDialog progressDialog;
    TextView noDataView;
    /**
     * Ad unit ids read from the first-page response: addAdItem uses the first for in-list slots,
     * and the second goes to the view placed in MainActivity's ad frame.
     */
    String mpuAdUnitId, lpAdUnitId;
    FirebaseAnalytics analytics;

    /**
     * Kept so the view added to MainActivity's ad frame on an earlier first-page load can be
     * removed before a new one is added.
     */
    private i_2 adView;
    public DynamicCategoryFragment()
    {
    }
    /**
     * Appends an ad placeholder row with view type 2 and asks AdConfig to preload the in-list
     * unit. With a null or empty unit id it adds nothing, so the first-page layout then has no ad
     * rows at all.
     */
    private void addAdItem()
    {
        if (mpuAdUnitId!= null
                && !mpuAdUnitId.isEmpty())
        {
            Article2 article = new Article2(
                    "ad");
            article.setViewType(2);
            AdConfig.getInstance().preloadAd(mpuAdUnitId);
            articles.add(articles.size(), article);


        }
    }
    /**
     * Resets paging, builds the helpers, list and adapter, sets the analytics user id, starts the
     * first request when a network is available, and installs the refresh and click listeners.
     * Runs on every view creation, so each new view starts from page 1 with an empty list.
     */
    private void setupViews(View view) {
        page = 1;
        lastPage = 0;
        itemCount = 0;
        networkHelper = new AppUtils(getActivity());
        apiService = ApiClient.getClient(context).create(ApiService.class);
        categoryPrefs = new PreferenceStore(context);
        listView = (ListView) view.findViewById(R.id.listviewdynamiccategory);
        noDataView = (TextView) view.findViewById(R.id.tv_no_dynamic_category_data);

        articles = new ArrayList<>();
        // The adapter wraps the same list object that the callback appends to, so
        // notifyDataSetChanged is enough to show new rows.
        adapter = new LatestArticleAdapter(getActivity(), articles);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        swipeRefresh = (SwipeRefreshLayout)
                view.findViewById(R.id.swipe_refresh_layoutdynamic_category);

        analytics = FirebaseAnalytics.getInstance(getActivity());

        // Only a non-empty login id is sent, so sessions without a login are logged without a user
        // id.
        if (categoryPrefs.getLoginUserId()!=null && !categoryPrefs.getLoginUserId().isEmpty()) {
            analytics.setUserId(categoryPrefs.getLoginUserId());
        }
        if (networkHelper.isNetworkAvailable()) {
            // An empty load type means the progress dialog is shown for this first request.
            loadArticles(page, "");
        } else {
            networkHelper.showNoInternetToast(context);
        }
        // Pull-to-refresh restarts from page 1: it clears the list in place, logs the same page
        // event as onResume, loads without the progress dialog because the swipe spinner is
        // already showing, and attaches a new adapter over the cleared list. When offline it stops
        // the spinner at once so it does not keep turning.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (networkHelper.isNetworkAvailable()) {
                    articles.clear();
                    page = 1;
                    Bundle params = new Bundle();
                    params.putString("cat_id", categoryPrefs.getDynamicCategoryId());
                    params.putString("category_name", categoryPrefs.getDynamicCategory());
                    params.putString("Market", "CB");
                    params.putString("location", PreferenceHelper.getMarket(getContext()));
                    params.putString("node_id", "");
                    params.putString("node_type", "");
                    params.putString("page_title", categoryPrefs.getDynamicCategory() + " | Harbor Daily");
                    params.putString("page_name", "category");
                    params.putString("search_key", "");
                    params.putString("content_type", "news article");

                    analytics.logEvent("loop_page", params);

                    // The IsLoad type skips the progress dialog; the callback stops the swipe
                    // spinner when the request is handled.
                    loadArticles(page, "IsLoad");
                    adapter = new LatestArticleAdapter(getActivity(), articles);
                    listView.setAdapter(adapter);
                } else {
                    swipeRefresh.setRefreshing(false);
                    networkHelper.showNoInternetToast(context);
                }
            }
        });
        // The click position indexes articles directly because the list has no header rows; the
        // node id of that row goes to the detail screen after this screen's name is saved through
        // PreferenceHelper.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                PreferenceHelper.savePage(getContext(), "DynamicScreen");
                Intent articleDetail = new Intent(getActivity(), ArticleDetailActivity.class);
                articleDetail.putExtra("NodeId", articles.get(i).getNodeId());
                getActivity().startActivity(articleDetail);
            }
        });
    }
    /**
     * Hides the list and shows the empty message, choosing the alternate text when the stored
     * market equals one particular value.
     */
    private void showNoData()
    {
        noDataView.setVisibility(View.VISIBLE);
        if (PreferenceHelper.getMarket(context).equals("loophaiti"))
        {
            noDataView.setText(context.getResources().getString(R.string.no_data_haiti));
        }
        else
        {
            noDataView.setText(context.getResources().getString(R.string.data_not_available));
        }
        listView.setVisibility(View.GONE);
        ((AppController)context.getApplicationContext()).applyPoppinsRegular(noDataView);
    }
    /**
     * Stores the context for setupViews and the network callbacks, all of which run after attach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Inflates the layout and wires it up; each call also starts a fresh first-page load through
     * setupViews.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {

        View view = layoutInflater.inflate(R.layout.fragment_dynemic_cat, viewGroup, false);
        setupViews(view);
        return view;
    }

    /**
     * Dismisses a progress dialog that is still showing so it is not left on screen after the
     * fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
        super.onDestroy();
    }

    /**
     * Logs the category page-view event each time the fragment resumes, using the category id and
     * name from PreferenceStore; categoryPrefs and analytics were set in onCreateView, which runs
     * earlier in the lifecycle.
     */
    @Override
    public void onResume() {
        super.onResume();
        Bundle params = new Bundle();
        params.putString("cat_id", categoryPrefs.getDynamicCategoryId());
        params.putString("category_name", categoryPrefs.getDynamicCategory());
        params.putString("Market", "CB");
        params.putString("location", PreferenceHelper.getMarket(getContext()));
        params.putString("node_id", "");
        params.putString("node_type", "");
        params.putString("page_title", categoryPrefs.getDynamicCategory() + " | Harbor Daily");
        params.putString("page_name", "category");
        params.putString("search_key", "");
        params.putString("content_type", "news article");

        analytics.logEvent("loop_page", params);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    /**
     * Loads the next page when the list reaches its end, pages remain and no request is pending.
     * Example: with lastPage 3 and page 1, reaching the bottom raises page to 2 and loads it; once
     * page is 3 nothing more is requested.
     */
    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (networkHelper.isNetworkAvailable()) {
            if (lastPage>page) {

                // Fires only when the last row is visible and no request is in flight; loading is
                // true from the start of each request until a successful body is parsed or the
                // request fails.
                if ((firstVisibleItem + visibleItemCount) == totalItemCount && !loading) {
                    // Page is raised before the request, so the callback sees the new value and
                    // parses the response as a later page.
                    ++page;
                    loadArticles(page, "");
                }
            }
        } else {
            networkHelper.showNoInternetToast(context);
        }
    }


    /**
     * Sends one request for the stored market and category and shows a progress dialog unless
     * loadType is IsLoad. The parameter hides the page field; callers pass the field, and the
     * callback reads the field, not the parameter, to choose first-page or later-page handling.
     */
    public void loadArticles(int page, final String loadType) {

        Log.e("Apicall","dynamic");
        // Errors while showing the dialog are only printed, so the request is still sent.
        try {
            if (!loadType.equals("IsLoad")) {
                // The dialog is created once and reused by later loads.
                if (progressDialog == null) {
                    progressDialog = AppUtils.showProgressDialog(getActivity());
                    progressDialog.show();
                } else {
                    progressDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set before enqueueing so onScroll cannot start another request until this one is
        // handled.
        loading = true;
        // Captured by the callback; any later call raises requestSerial and makes this response
        // stale.
        final int serial = ++requestSerial;

        Call call = null;
        if (this.page == 1)
        {
            call = apiService.getDynamicCategoryArticles(PreferenceHelper.getMarket(context),categoryPrefs.getDynamicCategoryId(),this.page);
        }
        else
        {
            call = apiService.getDynamicCategoryArticles(PreferenceHelper.getMarket(context),categoryPrefs.getDynamicCategoryId(),page);
        }
        // Retrofit delivers onResponse and onFailure on the Android main thread, so the callback
        // can change views and fields directly.
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (!loadType.equals("IsLoad")) {
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
                // A response to an older request is dropped before it touches the list, the
                // spinner or loading, so rows from a page requested before a refresh never land in
                // the cleared list.
                if (serial != requestSerial) {
                    return;
                }
                if (response.isSuccessful()) {
                    if (response.body() != null) {

                        try {
                            JSONObject responseJson = new JSONObject(response.body().toString());
                            String status = responseJson.optString("success");
                            // optString returns an empty string rather than null for a missing
                            // key, so only a missing or empty success value leads to the no-data
                            // view; any other value goes on to the data parse.
                            if (status != null && !status.isEmpty()) {
                                JSONObject data;
                                JSONArray dataArray;
                                JSONObject dataJson = responseJson.optJSONObject("data");
                                // optJSONObject gives null when data is missing or is not an
                                // object, and that case shows the empty message.
                                if (dataJson == null) {
                                    showNoData();
                                } else {
                                    noDataView.setVisibility(View.GONE);
                                    listView.setVisibility(View.VISIBLE);
                                    JSONObject latestArticle = responseJson.optJSONObject("data");
                                    // First page: articles mixed with ad slots and sponsored articles
                                    if (DynamicCategoryFragment.this.page == 1) {
                                        if (latestArticle != null) {
                                            JSONArray advertiserArticles = new JSONArray();
                                            // getJSONArray and getJSONObject throw when the key is
                                            // missing rather than returning null, so a response
                                            // without "item" ends in the
                                            // catch below and shows the pull-to-refresh toast.
                                            if (latestArticle.optJSONArray("sponsored_article") != null) {
                                                advertiserArticles = latestArticle.getJSONArray("sponsored_article");
                                            }

                                            if (latestArticle.getJSONObject("item") != null) {
                                                data = latestArticle.getJSONObject("item");
                                                if (data != null) {
                                                    // optInt gives 0 when last_page is missing, which
                                                    // stops further paging because onScroll needs
                                                    // lastPage greater than page.
                                                    lastPage = data.optInt("last_page");
                                                    // getJSONArray throws when data is missing, which
                                                    // ends in the catch below; an empty array shows the
                                                    // empty message only when there are no sponsored
                                                    // articles either.
                                                    if (data.getJSONArray("data") != null && data.getJSONArray("data").length() > 0) {
                                                        dataArray = data.getJSONArray("data");
                                                    } else {
                                                        if (advertiserArticles != null && advertiserArticles.length() > 0) {
                                                            dataArray = null;
                                                        } else {
                                                            dataArray = null;
                                                            showNoData();

                                                        }
                                                    }
                                                } else {
                                                    dataArray = null;
                                                }
                                            } else {
                                                dataArray = null;
                                            }
                                            if (latestArticle.has("android_ads"))
                                            {
                                                if (latestArticle.getJSONArray("android_ads") != null && latestArticle.getJSONArray("android_ads").length()>0)
                                                {
                                                    JSONArray android_ads = latestArticle.getJSONArray("android_ads");
                                                    if (android_ads.length()>0)
                                                    {
                                                        // Each entry overwrites both ids, so the last
                                                        // entry's values are kept; a missing key becomes an
                                                        // empty string, which addAdItem treats as no unit.
                                                        for (int i = 0; i < android_ads.length(); i++)
                                                        {
                                                            mpuAdUnitId = android_ads.getJSONObject(i).optString("mobile_mpu_ads");
                                                            lpAdUnitId = android_ads.getJSONObject(i).optString("mobile_lp_ads");
                                                        }
                                                    }
                                                }
                                            }
                                            // Entered once lpAdUnitId has been set by this or an
                                            // earlier response. It shows the add-my-feed text,
                                            // removes the view from the earlier load, and attaches
                                            // a new one with this unit id, a transparent
                                            // background and margins of 20 above and below to
                                            // MainActivity's static ad frame.
                                            if (lpAdUnitId != null)
                                            {
                                                MainActivity.addMyFeedText.setVisibility(View.VISIBLE);
                                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                                params.setMargins(0, 20,0,20);
                                                if (adView != null) {
                                                    MainActivity.adsFrame.removeView(adView);
                                                }
                                                adView = new i_2(context);
                                                adView.setAdSize(g_2.i);
                                                adView.setAdUnitId(lpAdUnitId);
                                                adView.setBackgroundColor(Color.TRANSPARENT);
                                                f_2 adRequest = new f_2.a_2().d();
                                                adView.setLayoutParams(params);
                                                MainActivity.adsFrame.addView(adView);
                                                adView.b(adRequest);
                                            }

                                            // Rows are built in this order: articles 0–4; at index
                                            // 5 an ad slot and, only when exactly four sponsored
                                            // articles came, the first of them; articles 5–8; an
                                            // ad slot before article 9; the other articles; then a
                                            // final ad slot and the sponsored articles not yet
                                            // placed. Example with 12 articles, 4 sponsored and an
                                            // in-list unit: a0–a4, ad, s0, a5–a8, ad, a9–a11, ad,
                                            // s1–s3, for 19 rows.
                                            if (dataArray != null && dataArray.length() > 0) {
                                                for (int i = 0; i < dataArray.length(); i++) {
                                                    // Indices 0 to 4 are plain articles placed before
                                                    // the first ad slot.
                                                    if (i <= 4) {
                                                        Article2 article = new Article2(dataArray.getJSONObject(i));
                                                        article.setDisplayCode("1");
                                                        article.setViewType(1);
                                                        articles.add(articles.size(), article);
                                                    } else {
                                                        // The first sponsored article goes here only when
                                                        // exactly four arrived; with any other count, all of
                                                        // them wait for the end of the list.
                                                        if (i == 5) {
                                                            addAdItem();
                                                            if (advertiserArticles != null) {
                                                                if (advertiserArticles.length() == 4) {
                                                                    for (int j = 0; j < advertiserArticles.length(); j++) {
                                                                        if (j == 0) {
                                                                            Article2 advertiserArticle = new Article2(advertiserArticles.getJSONObject(0));
                                                                            advertiserArticle.setViewType(0);
                                                                            articles.add(articles.size(), advertiserArticle);
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                        // Indices 5 to 8 still get display code 1; from
                                                        // index 9 on, the code is 01.
                                                        if (i < 9) {
                                                            Article2 article = new Article2(dataArray.getJSONObject(i));
                                                            article.setDisplayCode("1");
                                                            article.setViewType(1);
                                                            articles.add(articles.size(), article);
                                                        } else {
                                                            if (i == 9) {
                                                                addAdItem();
                                                            }
                                                            Article2 article = new Article2(dataArray.getJSONObject(i));
                                                            article.setDisplayCode("01");
                                                            article.setViewType(1);
                                                            articles.add(articles.size(), article);
                                                        }

                                                    }

                                                    // After the last article one more ad slot is
                                                    // appended, then sponsored articles: all of them,
                                                    // or all but the first when it was placed at index 5.
                                                    if (i == dataArray.length() - 1) {
                                                        addAdItem();
                                                        // With five or fewer articles the index-5 branch
                                                        // never ran, so this adds every sponsored article.
                                                        // Example: 3 articles and 4 sponsored give a0–a2,
                                                        // ad, s0–s3.
                                                        if (dataArray.length() <= 5 || advertiserArticles.length() != 4) {
                                                            for (int j = 0; j < advertiserArticles.length(); j++) {
                                                                Article2 advertiserArticle = new Article2(advertiserArticles.getJSONObject(j));
                                                                advertiserArticle.setViewType(0);
                                                                articles.add(articles.size(), advertiserArticle);

                                                            }

                                                        } else {

                                                            for (int j = 0; j < advertiserArticles.length(); j++) {
                                                                if (j != 0) {
                                                                    Article2 advertiserArticle = new Article2(advertiserArticles.getJSONObject(j));
                                                                    advertiserArticle.setViewType(0);
                                                                    articles.add(articles.size(), advertiserArticle);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }

                                                noDataView.setVisibility(View.GONE);
                                                listView.setVisibility(View.VISIBLE);
                                                adapter.notifyDataSetChanged();
                                            } else {
                                                // With no articles but some sponsored ones, the list
                                                // gets an ad slot, the first sponsored article, a
                                                // second ad slot and the rest. Example with 3
                                                // sponsored: ad, s0, ad, s1, s2; with no in-list
                                                // unit it is just s0, s1, s2.
                                                if (advertiserArticles != null && advertiserArticles.length() > 0) {
                                                    addAdItem();
                                                    for (int i = 0; i < advertiserArticles.length(); i++) {
                                                        if (i == 0) {
                                                            Article2 advertiserArticle = new Article2(advertiserArticles.getJSONObject(0));
                                                            advertiserArticle.setViewType(0);
                                                            articles.add(articles.size(), advertiserArticle);

                                                        } else {
                                                            if (i == 1) {
                                                                addAdItem();
                                                            }
                                                            Article2 advertiserArticle = new Article2(advertiserArticles.getJSONObject(i));
                                                            advertiserArticle.setViewType(0);
                                                            articles.add(articles.size(), advertiserArticle);
                                                        }
                                                    }

                                                    noDataView.setVisibility(View.GONE);
                                                    listView.setVisibility(View.VISIBLE);
                                                    adapter.notifyDataSetChanged();
                                                }
                                            }
                                        }
                                    } else {
                                        // Later pages append every article as type 1 with display
                                        // code 01, add no ad slots or sponsored rows, and update
                                        // lastPage from the response.
                                        if (latestArticle != null) {
                                            // A missing item or data key throws into this catch,
                                            // which leaves any rows already appended in place; the
                                            // code after the outer try still stops the spinner and
                                            // clears loading.
                                            try {
                                                if (latestArticle.getJSONObject("item") != null) {
                                                    data = latestArticle.getJSONObject("item");
                                                    lastPage = data.optInt("last_page");
                                                    if (data.getJSONArray("data") != null) {
                                                        dataArray = data.getJSONArray("data");
                                                    } else {
                                                        dataArray = null;
                                                    }
                                                } else {
                                                    dataArray = null;
                                                }

                                                if (dataArray != null && dataArray.length() > 0) {
                                                    for (int i = 0; i < dataArray.length(); i++) {
                                                        Article2 article2 = new Article2(dataArray.getJSONObject(i));
                                                        article2.setViewType(1);
                                                        article2.setDisplayCode("01");
                                                        articles.add(articles.size(), article2);
                                                    }
                                                }
                                                adapter.notifyDataSetChanged();
                                            } catch (Exception e) {
                                            }
                                        }
                                    }
                                }

                            } else {
                                showNoData();
                            }
                        } catch (Exception e) {
                            // Any JSON error in the parse lands here; after the toast, the code
                            // below still clears loading, so scrolling can retry.
                            Toast.makeText(context,"No data is currently available. Please pull to refresh",Toast.LENGTH_SHORT).show();
                            swipeRefresh.setRefreshing(false);
                        }
                        // Reached for every successful response with a non-null body, parsed or
                        // not, so the spinner stops and loading is cleared.
                        swipeRefresh.setRefreshing(false);
                        loading = false;
                        return;
                    }
                } else {
                    // An unsuccessful status stops the spinner and clears loading; a 503 opens the
                    // maintenance dialog with the attached context as the Activity, and any other
                    // code shows the empty message.
                    swipeRefresh.setRefreshing(false);
                    loading = false;
                    if (response.code() == 503) {
                        networkHelper.showMaintenanceDialog(context.getResources().getString(R.string.loop_maintenance), (Activity) context);
                    } else {
                        showNoData();
                    }
                }
            }

            // A failure of the latest request only stops the spinner and clears loading, leaving
            // the list and empty message as they were; a failure of an older request is ignored
            // after the dialog check.
            @Override
            public void onFailure(Call call, Throwable t) {
                if (!loadType.equals("IsLoad")) {
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }
                if (serial != requestSerial) {
                    return;
                }
                swipeRefresh.setRefreshing(false);
                loading = false;
            }
        });
    }

}
