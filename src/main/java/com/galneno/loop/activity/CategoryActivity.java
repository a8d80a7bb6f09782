/*
 * Shows one category's articles, fetched from the API page by page, with pull-to-refresh and
 * endless scrolling. The category id, the title and an optional market come from the launching
 * intent. loadCategoryData enqueues a Retrofit call, and its callback parses the JSON and appends
 * articles, sponsored items and ad rows to the articles list that LatestArticleAdapter renders.
 * The fields page, lastPage, isLoading and requestSerial link the scroll listener to requests in
 * flight: onScroll asks for another page only after the previous reply has cleared isLoading, and
 * each new load bumps requestSerial so that replies to older loads are dropped. Page 1 also sets
 * up a banner and the ad unit used for in-list ad rows.
 */
package com.galneno.loop.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galneno.loop.R;
import com.galneno.loop.adapter.LatestArticleAdapter;
import com.galneno.loop.common.AppController;
import com.galneno.loop.model.Article2;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.smartadserver.android.library.mediation.SASGMACustomEventBanner;

import mediation.AdKeys;

import app.util.AppUtils;
import app.util.PreferenceHelper;
import app.util.AppSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import analytics.AnalyticsTracker;

import api.ApiClient;
import api.ApiService;

import ads.BannerRequest;
import ads.BannerSize;
import ads.BannerView;

import config.AdConfig;

/**
 * The activity is its own ListView's scroll listener, and that listener drives paging.
 */
public class CategoryActivity extends AppCompatActivity implements AbsListView.OnScrollListener {
    ListView listView;
    SwipeRefreshLayout swipeRefreshLayout;
    ImageView imageBack;
    LatestArticleAdapter adapter;
    /**
     * Backing list shared with the adapter. Rows are appended in display order, and viewType marks
     * each one: 0 for sponsored, 1 for an article, 2 for an ad row. A refresh clears it in place.
     */
    ArrayList<Article2> articles;
    AppUtils networkHelper;
    /**
     * Market taken from the launching intent, null when absent. When it is non-null it is sent to
     * the API in place of the saved market, and back navigation reopens MainActivity.
     */
    String market = "";
    ProgressDialog progressDialog;
    String catId, catTitle = "";
    AppSession sessionHelper;
    /**
     * page is the page most recently requested, starting at 1. lastPage comes from item.last_page
     * in each reply and stays 0 until a reply sets it, which keeps onScroll from paging before the
     * first result.
     */
    int page = 1, lastPage = 0, unusedCounter = 0;
    /**
     * Ad unit read from android_ads on page 1. insertAdItem adds ad rows only while it is
     * non-empty.
     */
    String mpuAdUrl;
    private BannerView adView;
    /**
     * Static, so after each init it points at the banner container of the most recently created
     * instance.
     */
    public static FrameLayout adContainer;
    /**
     * True from the start of each load until a callback clears it, and onScroll requests nothing
     * while it is set. It starts true, so no paging can happen before the first load returns.
     */
    private boolean isLoading = true;
    /**
     * Incremented by every load. Each callback captures the value at enqueue time and ignores its
     * result if a newer load has started since.
     */
    private int requestSerial = 0;
    TextView noDataText;
    public static TextView addMyFeedText;
    boolean adsEnabled = false;
    String lpAdUrl;
    TextView titleText;
    private ApiService apiService;
    FirebaseAnalytics firebaseAnalytics;


    /**
     * Appends an ad row at the end of articles, but only when page 1 supplied a non-empty MPU ad
     * unit. Otherwise it does nothing, and the layouts below simply lose their ad slots. Each call
     * also writes the unit id into the shared AdConfig instance.
     */
    private void insertAdItem() {
        if (mpuAdUrl != null && !mpuAdUrl.isEmpty()) {
            Article2 article = new Article2("ad");
            article.setViewType(2);
            AdConfig.getInstance().setAdUnitId(mpuAdUrl);
            articles.add(articles.size(), article);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        // Keeps the screen awake while the list is open and paints the status bar black with the
        // light-status-bar flag cleared.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.black));
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        networkHelper = new AppUtils(this);
        this.networkHelper.setLightStatusBar(this);
        sessionHelper = new AppSession(this);
        // apiService must exist before init runs, because init starts the first load.
        apiService = ApiClient.getClient(this).create(ApiService.class);
        init();
    }

    private void init() {

              firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        listView = (ListView) findViewById(R.id.lv_category);
        noDataText = (TextView) findViewById(R.id.tv_no_category_data);
        imageBack = (ImageView) findViewById(R.id.img_back);
        adContainer = (FrameLayout) findViewById(R.id.frame_ads);
        addMyFeedText = (TextView) findViewById(R.id.addmyfeed);
        titleText = (TextView) findViewById(R.id.txt_title);
        articles = new ArrayList<>();
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout_category);
        // Missing extras leave catId, market and catTitle null. A null market makes requests use
        // the saved market instead.
        if (getIntent() != null) {
            catId = getIntent().getStringExtra("cat_id");
            market = getIntent().getStringExtra("Market");
            catTitle = getIntent().getStringExtra("catTitle");

        }
        titleText.setText(catTitle);
        adapter = new LatestArticleAdapter(CategoryActivity.this, articles);
        listView.setAdapter(adapter);
        // Registering the scroll listener is what enables loading beyond page 1.
        listView.setOnScrollListener(this);

        //Analytics
        Map<String, String> map = new HashMap<>();
        // The Market entry is a fixed value, not the intent's market; the user's saved market is
        // reported under Location.
        map.put("origin", "Android");
        map.put("cat_id", catId);
        map.put("Market", "CB");
        map.put("cat_name", "TRUE");
        map.put("page_title", "category");
        map.put("title", catTitle);
        map.put("Location", PreferenceHelper.getMarket(this));

        AnalyticsTracker.trackEvent("custom.Category", map);

        // The first load passes an empty mode, so the progress dialog shows. When offline nothing
        // is fetched, and the list stays empty until a refresh.
        if (networkHelper.isNetworkAvailable()) {
            loadCategoryData(page, "");
        } else {
            Toast.makeText(CategoryActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }

        // Swipe to refresh functionality
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is cleared in place and page is reset before loading. The new load's
                // serial makes any reply still in flight for an older page return early, so it
                // cannot append onto the cleared list.
                articles.clear();
                page=1;

                if (networkHelper.isNetworkAvailable()) {
                    // Mode "IsLoad" skips the progress dialog because the swipe spinner is already
                    // showing; the callbacks stop that spinner.
                    loadCategoryData(page, "IsLoad");
                    // The new adapter wraps the same articles list that loadCategoryData fills.
                    adapter = new LatestArticleAdapter(CategoryActivity.this, articles);
                    listView.setAdapter(adapter);
                } else {
                    Toast.makeText(CategoryActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a market extra, back opens MainActivity and closes this screen; otherwise
                // it only finishes.
                if (market != null) {
                    Intent intent = new Intent(CategoryActivity.this, MainActivity.class);
                    startActivity(intent);
                    CategoryActivity.this.finish();
                } else {
                    CategoryActivity.this.finish();
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is used as an index into articles as-is, so ad and sponsored rows are
                // looked up the same way as articles.
                articles.get(position).markViewed();
                // Stores the name of the screen the detail view was opened from.
                PreferenceHelper.savePage(CategoryActivity.this, "CategoryScreen");
                Intent i = new Intent(CategoryActivity.this, ArticleDetailActivity.class);
                i.putExtra("NodeId", articles.get(position).getNodeId());
                startActivity(i);
            }
        });
    }

    /**
     * Starts an asynchronous fetch of one page and fills the list in the callback. When the field
     * this.page is 1 the field is sent, otherwise the page argument; every caller in this class
     * passes the current field value, so the two agree.
     */
    public void loadCategoryData(int page, String mode) {


        // The dialog is created once and reused for later loads. Any failure while showing it is
        // printed and the request still proceeds.
        try {
            if (!mode.equals("IsLoad")) {
                if (progressDialog == null) {
                    progressDialog = AppUtils.showProgressDialog(this);
                    progressDialog.show();
                } else
                    progressDialog.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        isLoading = true;
        // Captured by both callbacks to tell whether a reply still belongs to the latest load.
        final int serial = ++requestSerial;
        Call callMarket = null;
        // The intent's market wins when present; otherwise the market saved in preferences is
        // sent.
        if (market != null) {
            if (this.page == 1) {
                callMarket = apiService.getCategoryArticles(market, catId, this.page);
            } else {
                callMarket = apiService.getCategoryArticles(market, catId, page);
            }
        } else {

            if (this.page == 1) {
                callMarket = apiService.getCategoryArticles(PreferenceHelper.getMarket(this), catId, this.page);
            } else {
                callMarket = apiService.getCategoryArticles(PreferenceHelper.getMarket(this), catId, page);
            }
        }
        // Retrofit on Android delivers these callbacks on the main thread, so they can touch views
        // directly.
        callMarket.enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) {
                // Dismissal runs before the staleness check, so any reply, stale or not, closes a
                // dialog that is showing.
                if (!mode.equals("IsLoad")) {
                    if (progressDialog != null && progressDialog.isShowing())
                    {
                        progressDialog.dismiss();

                    }
                }
                // A reply to an older load, such as a page request overtaken by a refresh, is
                // discarded here.
                if (serial != requestSerial) {
                    return;
                }
                if (response.isSuccessful()) {

                    if (response.body() != null) {
                        // Clearing isLoading here, before parsing, lets onScroll request the next
                        // page even if parsing below fails.
                        isLoading = false;
                        swipeRefreshLayout.setRefreshing(false);

                        try {
                            // The body's string form is parsed as the JSON root object.
                            JSONObject rootObj        = new JSONObject(response.body().toString());
                            // optString gives an empty string for a missing key, so a reply
                            // without a success value shows the no-data message and adds nothing.
                            String successfulResponse = rootObj.optString("success");
                            if(successfulResponse == null || successfulResponse.isEmpty())
                            {
                                if (PreferenceHelper.getMarket(CategoryActivity.this).equals("loophaiti")) {
                                    noDataText.setText(getResources().getString(R.string.no_data_haiti));
                                } else {
                                    noDataText.setText(getResources().getString(R.string.data_not_available));
                                }
                                noDataText.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                                ((AppController) getApplicationContext()).applyMerriweatherBoldAlt(noDataText);
                                return;
                            }
                            JSONObject dataOBj = null;

                            // A reply without a data object is treated the same as one that has no
                            // data.
                            dataOBj = rootObj.optJSONObject("data");
                            if (dataOBj == null) {
                                if (PreferenceHelper.getMarket(CategoryActivity.this).equals("loophaiti")) {
                                    noDataText.setText(getResources().getString(R.string.no_data_haiti));
                                } else {
                                    noDataText.setText(getResources().getString(R.string.data_not_available));
                                }
                                noDataText.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                                ((AppController) getApplicationContext()).applyMerriweatherBoldAlt(noDataText);
                                return;
                            }

                            // Only the first page builds the mixed layout with ads and sponsored
                            // items. Later pages append plain articles.
                            if (CategoryActivity.this.page == 1)
                            {
                                if (dataOBj != null) {
                                    JSONObject categoryObj;
                                    JSONArray array = null;
                                    JSONArray sponsArray = null, adsArray = null;
                                    // org.json getJSONArray and getJSONObject throw on a missing
                                    // key instead of returning null. A page-1 response without
                                    // "item" or "item.data"
                                    // therefore ends in the outer catch and its toast.
                                    if (dataOBj.optJSONArray("sponsored_article") != null) {
                                        // Sponsored items are optional; when present, where they
                                        // go depends on how many there are.
                                        sponsArray = dataOBj.optJSONArray("sponsored_article");
                                    }
                                    if (dataOBj.getJSONObject("item") != null) {
                                        categoryObj = dataOBj.getJSONObject("item");

                                        if (categoryObj != null) {
                                            // lastPage is refreshed from every page-1 reply,
                                            // including a refresh, and bounds paging in onScroll.
                                            lastPage = categoryObj.optInt("last_page");
                                            // Articles are kept only when the list is non-empty.
                                            // If it is empty and there are no sponsored items, the
                                            // no-data view is shown, but the ad setup below still
                                            // runs.
                                            if (categoryObj.getJSONArray("data") != null && categoryObj.getJSONArray("data").length() > 0) {
                                                array = categoryObj.getJSONArray("data");
                                            } else if (sponsArray != null && sponsArray.length() > 0) {
                                                // only sponsored articles, they are listed below
                                            } else {
                                                if (PreferenceHelper.getMarket(CategoryActivity.this).equals("loophaiti")) {
                                                    noDataText.setText(getResources().getString(R.string.no_data_haiti));
                                                } else {
                                                    noDataText.setText(getResources().getString(R.string.data_not_available));
                                                }
                                                noDataText.setVisibility(View.VISIBLE);
                                                listView.setVisibility(View.GONE);
                                                ((AppController) getApplicationContext()).applyMerriweatherBoldAlt(noDataText);
                                            }
                                        }
                                    }
                                    // Each entry overwrites both ad units, so the last entry wins.
                                    // For example, with two entries the second entry's
                                    // mobile_mpu_ads and mobile_lp_ads are kept.
                                    if (dataOBj.optJSONArray("android_ads") != null && dataOBj.optJSONArray("android_ads").length() > 0) {

                                        adsArray = dataOBj.optJSONArray("android_ads");


                                        if (adsArray.length() > 0) {
                                            for (int i = 0; i < adsArray.length(); i++) {
                                                mpuAdUrl = adsArray.getJSONObject(i).optString("mobile_mpu_ads");
                                                lpAdUrl = adsArray.getJSONObject(i).optString("mobile_lp_ads");
                                            }
                                        }


                                    }

                                    // lpAdUrl stays null until some page-1 reply has carried
                                    // android_ads. After that it keeps its value across refreshes,
                                    // so later page-1 loads rebuild the banner even without
                                    // android_ads.
                                    if (lpAdUrl != null) {
                                        addMyFeedText.setVisibility(View.VISIBLE);
                                        LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        adParams.setMargins(0, 20, 0, 20);

                                        // The previous banner is removed first, so a refresh
                                        // replaces the banner instead of stacking a second one.
                                        if (adView != null) {
                                            adContainer.removeView(adView);
                                        }

                                        adView = new BannerView(CategoryActivity.this);
                                        adView.setAdSize(BannerSize.STANDARD);
                                        adView.setAdUnitId(lpAdUrl);
                                        adView.setBackgroundColor(Color.TRANSPARENT);
                                        Bundle serverParameters = new Bundle();
                                        // Passed to the mediation banner adapter as its server
                                        // parameter bundle.
                                        serverParameters.putString(AdKeys.SERVER_PARAMETER, "");

                                        BannerRequest adRequest = new BannerRequest.Builder()
                                                .addExtrasBundle(SASGMACustomEventBanner.class, serverParameters).build();

                                        adView.setLayoutParams(adParams);
                                        adContainer.addView(adView);
                                        adView.loadAd(adRequest);
                                    }

                                    // Page-1 layout. Articles 0–4 and 5–8 use style "1", and
                                    // articles from 9 on use "01". An ad row goes before article
                                    // 5, and before article 5 the first sponsored item is also
                                    // added, but only when there are exactly four. An ad row goes
                                    // before article 9 and another after the last article. The
                                    // sponsored list then follows: all but the first when that one
                                    // was added before article 5, otherwise all of it. Example with 20 articles and 4
                                    // sponsored: a0–a4, ad, s0, a5–a8, ad, a9–a19, ad, s1–s3.
                                    if (array != null && array.length() > 0) {

                                        // Example with 6 articles and 4 sponsored: i 0–4 append
                                        // a0–a4. At i 5 an ad and s0 are added, then a5. Because i
                                        // 5 is also the last index, another ad follows, then
                                        // s1–s3.
                                        for (int i = 0; i < array.length(); i++) {
                                            if (i >= 0 && i <= 4) {
                                                Article2 article = new Article2(array.getJSONObject(i));
                                                article.setDisplayStyle("1");
                                                article.setViewType(1);
                                                articles.add(articles.size(), article);
                                            } else if (i == 5) {

                                                insertAdItem();
                                                // The first sponsored item is pulled forward only
                                                // when exactly four arrive. With any other count,
                                                // all sponsored items wait until the end.
                                                if (sponsArray != null && sponsArray.length() == 4) {
                                                    for (int n = 0; n < sponsArray.length(); n++) {
                                                        if (n == 0) {
                                                            Article2 article = new Article2(sponsArray.getJSONObject(0));
                                                            article.setViewType(0);
                                                            articles.add(articles.size(), article);
                                                        }
                                                    }
                                                }

                                            }
                                            // This block is not chained to the one above, so at i
                                            // 5 the ad row and s0 are followed by the article
                                            // itself.
                                            if (i >= 5 && i < 9) {
                                                Article2 article = new Article2(array.getJSONObject(i));
                                                article.setDisplayStyle("1");
                                                article.setViewType(1);
                                                articles.add(articles.size(), article);
                                            } else if (i >= 9) {
                                                // A second ad row goes in just before article 9,
                                                // which is also where style "01" begins.
                                                if (i == 9) {
                                                    insertAdItem();
                                                }
                                                Article2 article = new Article2(array.getJSONObject(i));

                                                article.setDisplayStyle("01");
                                                article.setViewType(1);
                                                articles.add(articles.size(), article);
                                            }
                                            // The closing ad row and the sponsored list are
                                            // appended once, after the last article.
                                            if (i == array.length() - 1) {
                                                insertAdItem();
                                                // A length of 5 or less means i never reached 5, so
                                                // s0 was not placed earlier and the whole sponsored
                                                // list is appended. For example, 5 articles and 4
                                                // sponsored give a0–a4, ad, s0–s3.
                                                if (array.length() <= 5 || sponsArray == null || sponsArray.length() != 4) {
                                                    for (int f = 0; sponsArray != null && f < sponsArray.length(); f++) {
                                                        Article2 article = new Article2(sponsArray.getJSONObject(f));
                                                        article.setViewType(0);
                                                        articles.add(articles.size(), article);
                                                    }
                                                } else {
                                                    // s0 was already placed before article 5, so it is
                                                    // skipped here and s1 onward follow.
                                                    for (int f = 0; f < sponsArray.length(); f++) {
                                                        if (f != 0) {
                                                            Article2 article = new Article2(sponsArray.getJSONObject(f));
                                                            article.setViewType(0);
                                                            articles.add(articles.size(), article);

                                                        }
                                                    }
                                                }

                                            }
                                        }
                                        // Showing the list again undoes an earlier no-data state,
                                        // for example one left by a failed load before a refresh.
                                        listView.setVisibility(View.VISIBLE);
                                        noDataText.setVisibility(View.GONE);
                                        adapter.notifyDataSetChanged();
                                    } else if (sponsArray != null && sponsArray.length() > 0) {

                                        // With no articles but some sponsored items, ad rows go
                                        // before the first and the second sponsored item. For
                                        // example, 3 sponsored items give ad, s0, ad, s1, s2.
                                        insertAdItem();
                                        for (int i = 0; i < sponsArray.length(); i++) {
                                            if (i == 0) {
                                                Article2 article = new Article2(sponsArray.getJSONObject(0));
                                                article.setViewType(0);
                                                articles.add(articles.size(), article);
                                            } else {

                                                if (i == 1) {
                                                    insertAdItem();
                                                }
                                                Article2 article = new Article2(sponsArray.getJSONObject(i));
                                                article.setViewType(0);

                                                articles.add(articles.size(), article);
                                            }
                                        }
                                        listView.setVisibility(View.VISIBLE);
                                        noDataText.setVisibility(View.GONE);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            } else {

                                // errors while reading further pages are ignored
                                try {
                                    // Further pages append plain articles, all in style "01", with
                                    // no ads or sponsored items.
                                    if (dataOBj != null) {
                                        JSONObject cateofgoryObj;
                                        JSONArray array = null;
                                        if (dataOBj.getJSONObject("item") != null) {
                                            cateofgoryObj = dataOBj.getJSONObject("item");

                                            // Updating lastPage on every page lets onScroll stop
                                            // once the reported last page is reached.
                                            lastPage = cateofgoryObj.optInt("last_page");
                                            if (cateofgoryObj.getJSONArray("data") != null) {
                                                array = cateofgoryObj.getJSONArray("data");
                                            }
                                        }

                                        if (array != null && array.length() > 0) {
                                            for (int i = 0; i < array.length(); i++) {
                                                Article2 article = new Article2(array.getJSONObject(i));
                                                article.setViewType(1);
                                                article.setDisplayStyle("01");
                                                articles.add(articles.size(), article);


                                            }

                                        }
                                        // The list is shown and the adapter notified even when
                                        // this page had no articles.
                                        listView.setVisibility(View.VISIBLE);
                                        noDataText.setVisibility(View.GONE);
                                        adapter.notifyDataSetChanged();
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        } catch (Exception ex) {
                            // A parse failure on page 1 reaches this handler. It shows a toast and
                            // stops the swipe spinner, leaving whatever rows were already
                            // appended.
                            Toast.makeText(CategoryActivity.this, "No data is currently available. Please pull to refresh", Toast.LENGTH_SHORT).show();
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                } else {
                    // An error status stops the spinner and clears isLoading, so scrolling can
                    // trigger a load again.
                    swipeRefreshLayout.setRefreshing(false);
                    isLoading = false;
                    // Status 503 shows the maintenance dialog and leaves the list as it was. Any
                    // other error status replaces the list with the no-data message.
                    if (response.code() == 503) {
                        networkHelper.showMaintenanceDialog(getResources().getString(R.string.loop_maintenance), CategoryActivity.this);
                    } else {
                        if (PreferenceHelper.getMarket(CategoryActivity.this).equals("loophaiti")) {
                            noDataText.setText(getResources().getString(R.string.no_data_haiti));
                        } else {
                            noDataText.setText(getResources().getString(R.string.data_not_available));
                        }
                        noDataText.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        ((AppController) getApplicationContext()).applyMerriweatherBoldAlt(noDataText);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // A network failure also dismisses the dialog before the staleness check.
                if (!mode.equals("IsLoad")) {
                    if (progressDialog != null && progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                }
                // A failure belonging to an older load does not change the current screen.
                if (serial != requestSerial) {
                    return;
                }
                // For the current load, a failure ends the spinner and shows the no-data message
                // in place of the list.
                swipeRefreshLayout.setRefreshing(false);
                isLoading = false;
                if (PreferenceHelper.getMarket(CategoryActivity.this).equals("loophaiti")) {
                    noDataText.setText(getResources().getString(R.string.no_data_haiti));
                } else {
                    noDataText.setText(getResources().getString(R.string.data_not_available));
                }
                noDataText.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                ((AppController) getApplicationContext()).applyMerriweatherBoldAlt(noDataText);
            }
        });
    }


    /**
     * super runs first and, by default, finishes this activity. With a market extra, MainActivity
     * is started afterwards.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (this.market != null) {
            Intent intent = new Intent(CategoryActivity.this, MainActivity.class);
            startActivity(intent);
            CategoryActivity.this.finish();
        }
    }

    /**
     * Left empty; paging relies only on onScroll.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Called repeatedly while the list scrolls and lays out. It asks for the next page when more
     * pages exist, the last row is visible and no load is running. Example: 20 rows, first visible
     * row 15 and 5 visible rows give lastItem 20, which equals totalItemCount, so with page 1 and
     * lastPage 3 page becomes 2 and that page is loaded.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        final int lastItem = firstVisibleItem + visibleItemCount;
        if (this.lastPage > this.page) {
            if (networkHelper.isNetworkAvailable()) {
                if (lastItem == totalItemCount) {
                    if (!isLoading) {
                        // page is advanced before the load, and the load sets isLoading again, so
                        // the callbacks that follow do not request the same page twice.
                        ++this.page;
                        loadCategoryData(this.page, "");
                    }
                }

            } else {
                // While offline, this toast is shown on every scroll callback as long as more
                // pages remain.
                Toast.makeText(CategoryActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Adds nothing to the superclass behaviour.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
}
