/*
 * Shows a paged list of the latest articles for the user's market, mixing regular articles with ad
 * cards and sponsored items, and places a banner in the main activity's ad frame. setupViews
 * builds the list and adapter over the shared articles list, logs a screen event and requests page
 * 1. Pull-to-refresh clears the list and asks for page 1 again, and onScroll asks for the next
 * page once the last row is visible. loadArticles enqueues the request, and its callback parses
 * the JSON and appends rows to articles before notifying the adapter. The page, lastPage,
 * isLoading and requestSerial fields are shared by these paths, so only the newest request's
 * response changes paging state or the list.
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

import te.k0_2;

import x2.f_2;
import x2.g_2;
import x2.i_2;

import api.ApiService;
import api.ApiClient;


import app.ads.AdConfig;

/**
 * The fragment registers itself as the list's scroll listener in setupViews, which is how onScroll
 * drives paging.
 */
public class LatestFragment extends Fragment implements AbsListView.OnScrollListener {

    View rootView;
    /**
     * Holds the banner this fragment last added to MainActivity.adsFrame, so the next page 1
     * response can remove it before adding a new one.
     */
    private i_2 adView;
    ListView listView;
    TextView emptyText;
    /**
     * Both URLs are overwritten by each page 1 response that carries android_ads, and they keep
     * their old values when a response has none.
     */
    String adMpuUrl, adLpUrl;
    LatestArticleAdapter adapter;
    /**
     * The one list behind every adapter this fragment creates: refresh clears it and builds a new
     * adapter over the same instance, and each response appends to its end.
     */
    ArrayList<Article2> articles;
    /**
     * page is the last page asked for and lastPage comes from the response's last_page; onScroll
     * pages only while lastPage > page. loadCount is only ever reset here.
     */
    int page = 1, lastPage = 0, loadCount = 0;
    /**
     * Starts true so onScroll cannot page before the first response arrives.
     */
    private boolean isLoading = true;
    /**
     * Each loadArticles call increments this and its callback keeps its own copy, so a response
     * whose copy no longer matches belongs to a request that has since been replaced.
     */
    private int requestSerial = 0;
    AppUtils networkHelper;
    ProgressDialog progressDialog;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Set in onAttach and used for preferences, toasts and resources, so the fragment must be
     * attached before setupViews or any callback runs.
     */
    Context context;
    PreferenceStore session;
    ApiService apiService;
    Trace trace;
    FirebaseAnalytics analytics;


    /**
     * Appends an ad row only when adMpuUrl is non-empty and registers that unit with the AdConfig
     * singleton first; with no URL the call does nothing, so the layouts below simply lose their
     * ad slots.
     */
    private void addAdCard() {
        if (adMpuUrl != null && !adMpuUrl.isEmpty()) {
            Article2 article = new Article2("ad");
            // Type 2 marks the row as an ad; the item click listener ignores rows whose view type
            // is 2.
            article.setType(2);
            AdConfig.getInstance().setMpuAdUnit(adMpuUrl);
            articles.add(articles.size(), article);
        }
    }

    /**
     * Resets paging and builds the list, adapter and listeners over a fresh articles list, then
     * starts the first load, which shows the progress dialog because its filter is empty.
     */
    private void setupViews(View view) {

        page = 1;
        lastPage = 0;
        loadCount = 0;

        networkHelper = new AppUtils(getActivity());
        listView = view.findViewById(R.id.listviewlatest);
        emptyText = view.findViewById(R.id.tv_no_latest_data);

        articles = new ArrayList<>();

        // Built before the first loadArticles call below, which needs it; it relies on context
        // having been set in onAttach.
        apiService = ApiClient.getClient(context).create(ApiService.class);



        adapter = new LatestArticleAdapter(getActivity(), articles);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);

        swipeRefresh = view.findViewById(R.id.swipe_refresh_layoutlatest);


        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("title", "latest");
        hashMap.put("page_title", "latest");
        hashMap.put("origin", "Android");
        hashMap.put("Market", "CB");
        hashMap.put("Location", PreferenceHelper.getMarket(getContext()));
        k0_2.b("custom.Home_Screen_Latest", hashMap);

        // Without a network no request is made and isLoading stays true, so scrolling cannot page
        // until a refresh succeeds.
        if (networkHelper.isNetworkAvailable()) {
            loadArticles(page,"");
        } else {
            networkHelper.showNoInternetToast(context);
        }

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                if (networkHelper.isNetworkAvailable()) {
                    // The list is cleared and page reset before loading, so the new response fills
                    // an empty list and onScroll pages from 1 again.
                    articles.clear();
                    page = 1;

                    Bundle bundle = new Bundle();
                    bundle.putString("cat_id","");
                    bundle.putString("category_name","latest");
                    bundle.putString("Market","CB");
                    bundle.putString("location", PreferenceHelper.getMarket(getContext()));
                    bundle.putString("node_id","");
                    bundle.putString("node_type","");
                    bundle.putString("page_title","latest");
                    bundle.putString("page_name","latest");
                    bundle.putString("search_key","");
                    bundle.putString("content_type","news article");
                    analytics.logEvent("loop_page",bundle);


                    // The "IsLoad" filter skips the progress dialog, since the swipe spinner
                    // already shows progress; the callback stops that spinner.
                    loadArticles(page,"IsLoad");
                    // A new adapter is set over the same cleared list. The request above is
                    // asynchronous, so its rows arrive after this and are shown through
                    // notifyDataSetChanged on this adapter.
                    adapter = new LatestArticleAdapter(getActivity(), articles);
                    listView.setAdapter(adapter);
                } else {
                    // The spinner has to be stopped by hand here because no request runs to stop
                    // it.
                    swipeRefresh.setRefreshing(false);
                    networkHelper.showNoInternetToast(context);
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, int position, long id) {
                // Rows with view type 2 come from addAdCard and have no article to open, so clicks
                // on them are dropped.
                if (articles.get(position).getViewType() == 2) {
                    return;
                }
                Article2 item = articles.get(position);
                item.getNodeId();
                PreferenceHelper.savePage(context, "LatestScreen");
                Intent inObj = new Intent(getActivity(), ArticleDetailActivity.class);
                // Only the node id is passed; the detail screen receives no other article data.
                inObj.putExtra("NodeId",articles.get(position).getNodeId());
                getActivity().startActivity(inObj);

            }
        });
    }

    /**
     * Replaces the list with a message; the text depends on the stored market, with "loophaiti"
     * getting its own string.
     */
    private void showEmptyState() {
        emptyText.setVisibility(View.VISIBLE);
        if (PreferenceHelper.getMarket(context).equals("loophaiti")) {
            emptyText.setText(context.getResources().getString(R.string.no_data_haiti));
        } else {
            emptyText.setText(context.getResources().getString(R.string.data_not_available));
        }
        listView.setVisibility(View.GONE);
        ((AppController) context.getApplicationContext()).applyPoppinsRegular(emptyText);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so the network callbacks, which may run after the view calls below, can still reach
        // resources and the application.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_latest, container,
                false);
        session = new PreferenceStore(getActivity());

        // The trace is stopped after setupViews returns. The article request is only enqueued
        // there, so the measured span covers view setup and starting the request, not the
        // response.
        trace = FirebasePerformance.getInstance().newTrace("Latest_Screen");
        trace.start();
        trace.putAttribute("Latest_Android_loop_4",
                "Latest");
        trace.incrementMetric("Latest_Android_loop_4", 1);
        trace.getAttribute("Latest_Android_loop_4");
        trace.getAttributes(); // gets all the attributes

        analytics = FirebaseAnalytics.getInstance(getActivity());

        // The user id is set on analytics only when a non-empty login id is stored.
        if (session.getLoginUserId() != null && !session.getLoginUserId().isEmpty())
            analytics.setUserId(session.getLoginUserId());

        setupViews(rootView);
        trace.stop();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Dismissing here keeps a dialog from outliving the fragment when a request is still
        // pending at destroy time.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Logs the same loop_page event as pull-to-refresh, once on every resume.
        Bundle bundle = new Bundle();
        bundle.putString("cat_id","");
        bundle.putString("category_name","latest");
        bundle.putString("Market","CB");
        bundle.putString("location", PreferenceHelper.getMarket(getContext()));
        bundle.putString("node_id","");
        bundle.putString("node_type","");
        bundle.putString("page_title","latest");
        bundle.putString("page_name","latest");
        bundle.putString("search_key","");
        bundle.putString("content_type","news article");
        analytics.logEvent("loop_page",bundle);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Example: with 20 rows, first visible 15 and 5 visible, 15 + 5 == 20, so page 2 is requested
     * if lastPage > 1 and no request is in flight. Without a network the toast is shown on every
     * scroll callback.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (networkHelper.isNetworkAvailable()) {
            // lastPage is 0 until a page 1 response supplies last_page, and optInt gives 0 when it
            // is missing, so in that case no further pages are ever requested.
            if ((lastPage) > page) {
                if (!((firstVisibleItem + visibleItemCount) == totalItemCount)) {
                    return;
                }
                if (!isLoading) {
                    // page is increased before the request, so the callback's page 1 check sees
                    // the new value.
                    page++;
                    loadArticles(page,"");
                }
            }
        } else {
            networkHelper.showNoInternetToast(context);
        }
    }


    /**
     * The page argument matches the page field in every call shown. The filter "IsLoad" marks a
     * pull-to-refresh, which suppresses the progress dialog both here and in the callbacks.
     */
    public void loadArticles(final int page,String filter) {

        Log.e("Apicall", "latest");
        try {
            if (!filter.equals("IsLoad")) {
                if (progressDialog == null) {
                    // The dialog is created once and reused; any exception while showing it is
                    // printed and the request still goes ahead.
                    progressDialog = AppUtils.showProgressDialog(getActivity());
                    progressDialog.show();
                } else {
                    progressDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This blocks onScroll from starting a second request. It is cleared when the request
        // completes, whatever the outcome.
        isLoading = true;
        // Taken after isLoading is set, so the newest request always owns the next serial value.
        final int serial = ++requestSerial;

        Call call;
        // Both branches request the stored market; when the page field is 1 that field is passed,
        // otherwise the page argument.
        call = this.page == 1 ?
                apiService.getArticles(PreferenceHelper.getMarket(context), this.page) :
                apiService.getArticles(PreferenceHelper.getMarket(context), page);

        call.enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) {
                // The dialog is dismissed before the staleness check, so even a replaced request's
                // response closes it.
                if (!filter.equals("IsLoad")) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                // A response from an older request returns here, leaving isLoading, the spinner
                // and the list to the newer request.
                if (serial != requestSerial) {
                    return;
                }
                isLoading = false;
                swipeRefresh.setRefreshing(false);
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        JSONObject r = null;
                        JSONArray j = null, jsonArray_spon = new JSONArray();
                        try {
                            // Parsed from the body's string form; a body that is not a JSON object
                            // throws into the catch below, which shows the pull-to-refresh toast.
                            r = new JSONObject(response.body().toString());
                            String success = r.optString("success");
                            // optString gives an empty string when success is missing, so a
                            // missing field and an empty one both lead to the empty state.
                            if (success == null || success.isEmpty())
                                showEmptyState();
                            else if (r.optJSONObject("data") == null) {
                                showEmptyState();
                            } else {
                                emptyText.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                                JSONObject jsonObject = r.optJSONObject("data");
                                // Uses the page field, not the argument, to choose the first-page
                                // layout with feed, ads and sponsored items over plain appending.
                                if (LatestFragment.this.page == 1) {
                                    if (jsonObject != null) {

                                        // getJSONArray and getJSONObject throw when the key is
                                        // missing instead of returning null. A page 1 response
                                        // without "item" therefore goes to
                                        // the outer catch and shows the pull-to-refresh toast.
                                        if (jsonObject.optJSONArray("sponsored_article") != null) {
                                            jsonArray_spon = jsonObject.getJSONArray("sponsored_article");
                                        }
                                        if (jsonObject.getJSONObject("item") != null) {
                                            JSONObject object = jsonObject.getJSONObject("item");
                                            if (object != null) {

                                                // Refreshed on every page 1 response; it is the
                                                // upper bound onScroll checks before asking for
                                                // more.
                                                lastPage = object.optInt("last_page");

                                                // When data is empty, j stays null and the loop
                                                // below is skipped; sponsored items, if any, then go
                                                // through the branch that lays out sponsored rows
                                                // alone.
                                                if (object.getJSONArray("data") != null && object.getJSONArray("data").length() > 0) {
                                                    j = object.getJSONArray("data");
                                                } else {
                                                    if (jsonArray_spon != null && jsonArray_spon.length() > 0) {

                                                    } else {
                                                        showEmptyState();
                                                    }
                                                }
                                            }
                                        }

                                        String weatheText;
                                        if (jsonObject.has("weather")) {
                                            weatheText = jsonObject.optString("weather");
                                            // Writes to a static view on MainActivity, so weather
                                            // text shows outside this fragment whenever the
                                            // response has it.
                                            MainActivity.tempText.setText(weatheText);
                                        }

                                        JSONArray android_ads;
                                        if (jsonObject.has("android_ads") && jsonObject.getJSONArray("android_ads") != null && jsonObject.getJSONArray("android_ads").length() > 0) {
                                            android_ads = jsonObject.getJSONArray("android_ads");
                                            if (android_ads.length() > 0) {
                                                // Each entry overwrites both URLs, so the last
                                                // entry's values are the ones used.
                                                for (int m = 0; m < android_ads.length(); m++) {
                                                    adMpuUrl = android_ads.getJSONObject(m).optString("mobile_mpu_ads");
                                                    adLpUrl = android_ads.getJSONObject(m).optString("mobile_lp_ads");
                                                }
                                            }
                                        }

                                        JSONArray myfeed = null;

                                        // Feed items are appended before the regular articles, so
                                        // they come first in the list on page 1.
                                        if (jsonObject.has("myfeed") && jsonObject.getJSONArray("myfeed") != null && jsonObject.getJSONArray("myfeed").length() > 0) {
                                            Log.e("myfeed", "====");
                                            myfeed = jsonObject.getJSONArray("myfeed");
                                            if (myfeed.length() > 0) {
                                                for (int m = 0; m < myfeed.length(); m++) {
                                                    Article2 article = new Article2(myfeed.getJSONObject(m));
                                                    article.setStyle("1");
                                                    article.setType(1);
                                                    articles.add(articles.size(), article);
                                                }
                                            }
                                        }


                                        //add ad main page
                                        if (LatestFragment.this.adLpUrl != null) {
                                            MainActivity.addMyFeedText.setVisibility(View.VISIBLE);
                                            ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                            params.setMargins(0, 20, 0, 20);

                                            // Removing the earlier view first keeps this fragment
                                            // to a single banner in the shared frame across
                                            // refreshes.
                                            if (adView != null)
                                                MainActivity.adsFrame.removeView(adView);

                                            adView = new i_2(context);
                                            adView.setAdSize(g_2.i);
                                            adView.setAdUnitId(adLpUrl);
                                            adView.setBackgroundColor(Color.TRANSPARENT);
                                            final f_2 adRequest = new f_2.a_2().d();
                                            adView.setLayoutParams(params);
                                            MainActivity.adsFrame.addView(adView);
                                            adView.b(adRequest);
                                        }


                                        // Example with 12 articles and 4 sponsored: rows 0–4 style
                                        // 1, ad, sponsored 0, rows 5–8 style 1, ad, rows 9–11
                                        // style 01, then at the end ad and sponsored 1–3. Ads
                                        // appear only when adMpuUrl is non-empty.
                                        if (j != null && j.length() > 0) {
                                            for (int i = 0; i < j.length(); i++) {

                                                // The first five articles (indices 0 to 4) are added
                                                // before any ad or sponsored row.
                                                if (i <= 4) {
                                                    Article2 article = new Article2(j.getJSONObject(i));
                                                    article.setStyle("1");
                                                    article.setType(1);
                                                    articles.add(articles.size(), article);
                                                } else {
                                                    if (i == 5) {
                                                        addAdCard();
                                                        // The first sponsored item is placed here only when
                                                        // there are exactly four; the end-of-list step
                                                        // relies on the same test to skip it.
                                                        if (jsonArray_spon != null && jsonArray_spon.length() == 4) {
                                                            for (int k = 0; k < jsonArray_spon.length(); k++) {
                                                                if (k == 0) {
                                                                    Article2 article = new Article2(jsonArray_spon.getJSONObject(0));
                                                                    article.setType(0);
                                                                    articles.add(articles.size(), article);
                                                                }
                                                            }
                                                        }
                                                    }
                                                    if (i < 9) {
                                                        Article2 article = new Article2(j.getJSONObject(i));
                                                        article.setStyle("1");
                                                        article.setType(1);
                                                        articles.add(articles.size(), article);
                                                    } else if (i == 9) {
                                                        addAdCard();
                                                        Article2 article = new Article2(j.getJSONObject(i));
                                                        article.setStyle("01");
                                                        article.setType(1);
                                                        articles.add(articles.size(), article);
                                                    } else {
                                                        Article2 article = new Article2(j.getJSONObject(i));
                                                        article.setStyle("01");
                                                        article.setType(1);
                                                        articles.add(articles.size(), article);
                                                    }
                                                }

                                                // After the last article, another ad card is
                                                // appended. Every sponsored item follows it, except
                                                // the first when it was already inserted at i == 5.
                                                if (i == j.length() - 1) {
                                                    addAdCard();
                                                    // Sponsored item 0 went in at index 5 only when
                                                    // there were at least six articles and exactly four
                                                    // sponsored items; in every other case all sponsored
                                                    // items are appended here. jsonArray_spon starts as
                                                    // an empty array, so with none the loops do nothing.
                                                    if (j.length() < 6 || jsonArray_spon.length() != 4) {

                                                        for (int k = 0; k < jsonArray_spon.length(); k++) {
                                                            Article2 article = new Article2(jsonArray_spon.getJSONObject(k));
                                                            article.setType(0);
                                                            articles.add(articles.size(), article);
                                                        }

                                                    } else {
                                                        for (int k = 0; k < jsonArray_spon.length(); k++) {
                                                            if (k != 0) {
                                                                Article2 article = new Article2(jsonArray_spon.getJSONObject(k));
                                                                article.setType(0);
                                                                articles.add(articles.size(), article);
                                                            }
                                                        }
                                                    }
                                                }

                                            }
                                            listView.setVisibility(View.VISIBLE);
                                            emptyText.setVisibility(View.GONE);
                                            // A single notify after all rows are appended
                                            // refreshes the list once per response.
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            // With no regular articles, sponsored items are laid
                                            // out alone. Example with 3: ad, sponsored 0, ad,
                                            // sponsored 1, sponsored 2. With none, the list is not
                                            // refreshed.
                                            if (jsonArray_spon != null && jsonArray_spon.length() > 0) {
                                                addAdCard();
                                                //add ad sponsored article
                                                for (int k = 0; k < jsonArray_spon.length(); k++) {
                                                    if (k == 0) {
                                                        Article2 article = new Article2(jsonArray_spon.getJSONObject(0));
                                                        article.setType(0);
                                                        articles.add(articles.size(), article);
                                                    } else if (k == 1) {
                                                        addAdCard();
                                                        Article2 article = new Article2(jsonArray_spon.getJSONObject(k));
                                                        article.setType(0);
                                                        articles.add(articles.size(), article);
                                                    } else {
                                                        Article2 article = new Article2(jsonArray_spon.getJSONObject(k));
                                                        article.setType(0);
                                                        articles.add(articles.size(), article);
                                                    }
                                                }

                                                listView.setVisibility(View.VISIBLE);
                                                emptyText.setVisibility(View.GONE);
                                                adapter.notifyDataSetChanged();

                                            }
                                        }
                                    }
                                } else {
                                    // Later pages append articles in style 01 with no ads, feed or
                                    // sponsored rows, and lastPage is updated from this response
                                    // too.
                                    if (jsonObject != null) {


                                        // Here a missing item or data key is caught by this inner
                                        // catch and ignored, so the list is left as it was, no
                                        // toast appears and the rows are not refreshed.
                                        try {
                                            if (jsonObject.getJSONObject("item") != null) {
                                                JSONObject object = jsonObject.getJSONObject("item");

                                                lastPage = object.optInt("last_page");

                                                if (object.getJSONArray("data") != null) {
                                                    j = object.getJSONArray("data");
                                                }
                                            }
                                            if (j != null && j.length() > 0) {
                                                for (int i = 0; i < j.length(); i++) {
                                                    Article2 article = new Article2(j.getJSONObject(i));
                                                    article.setType(1);
                                                    article.setStyle("01");
                                                    articles.add(articles.size(), article);
                                                }
                                            }
                                            listView.setVisibility(View.VISIBLE);
                                            emptyText.setVisibility(View.GONE);
                                            adapter.notifyDataSetChanged();
                                        } catch (Exception ex) {

                                        }
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            // Reached on any parse error outside the later-page branch; the list
                            // keeps whatever rows were appended before the exception.
                            Toast.makeText(context, "No data is currently available. Please pull to refresh", Toast.LENGTH_SHORT).show();
                            swipeRefresh.setRefreshing(false);
                        }
                    }
                } else {
                    // A 503 shows the maintenance dialog, which needs context to be an Activity;
                    // any other error status shows the empty state.
                    if (response.code() == 503) {
                        networkHelper.showMaintenanceDialog(context.getResources().getString(R.string.loop_maintenance), (Activity) context);
                    } else
                        showEmptyState();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // On failure the dialog is dismissed, paging is unblocked and the refresh spinner
                // is stopped.
                if (!filter.equals("IsLoad")) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                if (serial != requestSerial) {
                    return;
                }
                isLoading = false;
                swipeRefresh.setRefreshing(false);
            }
        });
    }
}
