/*
 * Shows a paged list of videos from the market's video feed in a pull-to-refresh list, mixed with
 * sponsored articles, MPU ad placeholders and a banner ad placed in the host activity's ad frame.
 * View creation builds the list over one shared articles list, fires the first request, and wires
 * refresh, scroll paging and item clicks. Every request goes through loadPage, whose async
 * callback parses the JSON reply and appends to that list: page 1 gets the interleaved layout and
 * ad setup, and later pages are appended plainly. A per-request serial number and the loadingMore
 * flag keep superseded replies and duplicate scroll requests away from the list. Analytics events
 * and a performance trace record visits and refreshes.
 */
package app.dynamic;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import com.galneno.loop.adapter.FeedAdapter2;
import com.galneno.loop.common.AppController;
import com.galneno.loop.model.Article2;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

import app.util.AppState;
import app.util.AppUtils;
import app.util.PreferenceHelper;
import app.util.PreferenceStore;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import tracking.AnalyticsTracker;

import api.ApiClient;
import api.ApiService;

import x2.AdRequest;
import x2.AdSize;
import x2.AdView;

import ads.AdConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Registered as the list's own scroll listener, so onScroll alone drives paging.
 */
public class VideoFragment extends Fragment implements AbsListView.OnScrollListener {
    ListView videoList;
    FeedAdapter2 adapter;
    /**
     * MPU ad URL from the latest android_ads entry; addAdItem inserts an ad row only while it is
     * non-empty, and as a field it carries over into later replies and refreshes.
     */
    String adMpuUrl;
    /**
     * Banner ad unit id from the same android_ads entry; it stays null until some page-1 reply
     * carries android_ads, and after that a banner is rebuilt on every page-1 reply.
     */
    String adLpUrl;
    /**
     * Page shown or being fetched; onScroll advances it, a refresh resets it to 1, and the reply
     * handler reads it at response time to choose the page-1 path or the append path.
     */
    int pageNumber = 1;
    /**
     * Server-reported last page from the latest reply's item.last_page; paging continues only
     * while it exceeds pageNumber, so 0 (no reply yet) blocks scroll paging.
     */
    int lastPage = 0;
    int itemCount = 0;
    /**
     * Backing list shared with the adapter; replies append videos (type 1), sponsored articles
     * (type 0) and ad placeholders (type 2), and a refresh clears it in place.
     */
    ArrayList<Article2> articles;
    Context context;
    TextView noDataView;
    /**
     * Starts true, so scrolling requests nothing until the first reply or failure clears it;
     * loadPage sets it again before each request.
     */
    private boolean loadingMore = true;
    /**
     * Incremented per request; a callback whose captured serial no longer matches belongs to a
     * superseded request and leaves the list alone.
     */
    private int requestSerial = 0;
    AppUtils networkHelper;
    SwipeRefreshLayout swipeRefresh;
    PreferenceStore userPrefs;
    ProgressDialog progressDialog;
    NetworkInfo wifiInfo, mobileInfo;
    ApiService apiService;
    Trace trace;
    FirebaseAnalytics analytics;
    /**
     * Banner this fragment last added to MainActivity.adsFrame, kept so the next page-1 reply can
     * remove it before adding a replacement, leaving at most one.
     */
    private AdView adView;

    /**
     * Appends an ad placeholder only when an MPU URL is known, so without one every ad slot in the
     * interleaving is simply absent. Each call also stores the current URL in the AdConfig
     * singleton.
     */
    private void addAdItem() {
        if (adMpuUrl != null && !adMpuUrl.isEmpty()) {
            Article2 adArticle = new Article2("ad");
            adArticle.setType(2);
            AdConfig.getInstance().setAdUrl(adMpuUrl);
            articles.add(articles.size(),adArticle);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for toasts, dialogs, resources and the API client; it is set here, before
        // onCreateView uses it.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_video, container, false);
        userPrefs = new PreferenceStore(getActivity());
        apiService = ApiClient.getClient(context).create(ApiService.class);

        // The trace starts here and stops at the end of setupViews, so it spans view setup only;
        // the first request is asynchronous and completes outside it.
        trace = FirebasePerformance.getInstance().newTrace("Video_Screen");
        trace.start();
        trace.putAttribute("Video_Android_loop_4", "Video");
        trace.incrementMetric("Video_Android_loop_4", 1);
        trace.getAttribute("Video_Android_loop_4");
        trace.getAttributes();
        // Must be set here because onResume logs through it right after view creation.
        analytics = FirebaseAnalytics.getInstance(getActivity());

        setupViews(rootView);

        return rootView;
    }


    private void setupViews(View rootView) {
        // Paging state is reset on every view creation, since the fragment object can outlive its
        // view.
        pageNumber = 1;
        lastPage = 0;
        itemCount = 0;
        networkHelper = new AppUtils(getActivity());
        ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // The charge warning appears only when Wi-Fi is neither connected nor connecting while
        // mobile data is, and only until the user taps OK, which sets the AppState flag to "no".
        if (!wifiInfo.isConnectedOrConnecting() && mobileInfo != null && mobileInfo.isConnectedOrConnecting()) {
            if (AppState.getInstance().getMobileDataWarning().equals("yes")) {
                Log.d("==", "showMaintanceDialog");
                showMobileDataDialog(getString(R.string.mobile_charge));
            } else {
                Log.d("==", "else mobile showMaintanceDialog");
            }
        }
        videoList = rootView.findViewById(R.id.listviewvideo);
        noDataView = rootView.findViewById(R.id.tv_no_video_data);
        // A fresh list and adapter per view; the refresh handler and the reply handler work on
        // these same objects.
        articles = new ArrayList<>();
        adapter = new FeedAdapter2(getActivity(), articles);
        videoList.setAdapter(adapter);
        videoList.setOnScrollListener(this);

        swipeRefresh =  rootView.findViewById(R.id.swipe_refresh_layout_video);
        // The screen view is tracked once per view creation, whether or not the load below
        // succeeds.
        Map<String, String> header = new HashMap<String, String>();
        header.put("title", "video");
        header.put("page_title", "video");
        header.put("origin","Android");
        header.put("Market","CB");
        header.put("Location", PreferenceHelper.getMarket(getContext()));
        AnalyticsTracker.trackScreen("custom.Home_Screen_Video", header);

        // With no network no request is made, so loadingMore stays true and lastPage stays 0; only
        // a pull-to-refresh can then load data.
        if (networkHelper.isNetworkAvailable()) {
            loadPage(pageNumber, "");
        } else {
            networkHelper.showNoInternetToast(context);
        }
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh clears the list in place and reloads page 1 with type IsLoad, which
                // skips the progress dialog because the swipe spinner is already showing. lastPage
                // is not reset here; the reply overwrites it.
                if (networkHelper.isNetworkAvailable()) {
                    articles.clear();
                    pageNumber = 1;

                    analytics = FirebaseAnalytics.getInstance(getActivity());
                    Bundle bundle = new Bundle();
                    bundle.putString("cat_id", "");
                    bundle.putString("category_name", "video");
                    bundle.putString("Market", "CB");
                    bundle.putString("location", PreferenceHelper.getMarket(getContext()));
                    bundle.putString("node_id", "");
                    bundle.putString("node_type", "");
                    bundle.putString("page_title", "video");
                    bundle.putString("page_name", "video");
                    bundle.putString("search_key", "");
                    bundle.putString("content_type", "news article");

                    analytics.logEvent("loop_page", bundle);

                    loadPage(pageNumber, "IsLoad");

                    // The new adapter over the same cleared list is set after the request is
                    // queued; Retrofit delivers the reply on the main thread after this handler
                    // returns, so the reply notifies this new adapter.
                    adapter = new FeedAdapter2(getActivity(), articles);
                    videoList.setAdapter(adapter);
                } else {
                    // No request is made, so the spinner the gesture started must be stopped here;
                    // no reply will do it.
                    swipeRefresh.setRefreshing(false);
                    networkHelper.showNoInternetToast(context);
                }
            }
        });

        trace.stop();

        videoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position,
                                    long id) {
                // position indexes the articles list directly, the same list the adapter shows.
                // The item is marked read and click-tracked, the page name is saved, and the
                // detail screen opens with the item's node id.
                articles.get(position).markRead();
                articles.get(position).trackClick();
                PreferenceHelper.savePage(getContext(), "VideoScreen");
                Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
                intent.putExtra("NodeId", articles.get(position).getNodeId());
                getActivity().startActivity(intent);
            }
        });

    }

    /**
     * Scroll state changes are not used; paging is decided in onScroll alone.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        int currentFirstVisibleItem = firstVisibleItem;
        int currentVisibleItemCount = visibleItemCount;
        int currentScrollState = currentFirstVisibleItem + currentVisibleItemCount;
        // Example: with lastPage 3, reaching the bottom loads page 2, then page 3, after which 3 >
        // 3 fails and paging stops.
        if (lastPage > pageNumber) {
            if (networkHelper.isNetworkAvailable()) {
                // The bottom is reached when first visible plus visible count equals the total.
                // loadingMore, set before every request and cleared when it completes, keeps
                // repeated scroll callbacks from firing duplicate requests for the same page.
                if ((currentScrollState == totalItemCount) && !loadingMore) {
                    pageNumber++;
                    loadPage(pageNumber, "");
                }
            } else {
                // Without a network this toast repeats on each scroll callback while more pages
                // remain.
                networkHelper.showNoInternetToast(context);
            }
        }
    }

    public void loadPage(final int page, final String type) {
        Log.e("Apicall","video");
        try {
            // Type IsLoad marks a pull-to-refresh; other loads show a progress dialog that is
            // created once and reused. Errors while showing it are printed and do not stop the
            // request.
            if (!type.equals("IsLoad")) {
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

        // Set before the request so onScroll cannot queue the same page again; the serial captured
        // here identifies this request inside its callback.
        loadingMore = true;
        final int serial = ++requestSerial;
        Call call;
        // Callers pass pageNumber as page, so both branches normally request the same page; when
        // pageNumber is 1 the page argument is ignored.
        if (pageNumber == 1) {
            call = apiService.fetchVideos(PreferenceHelper.getMarket(context), pageNumber);
        } else {
            call = apiService.fetchVideos(PreferenceHelper.getMarket(context), page);
        }
        call.enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) {
                // The dialog is dismissed before the staleness check, so even a superseded reply
                // closes it.
                if (!type.equals("IsLoad")) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                // A newer request owns the list, spinner and loading flag, so a stale reply stops
                // here.
                if (serial != requestSerial) {
                    return;
                }

                swipeRefresh.setRefreshing(false);
                loadingMore = false;

                // A successful reply with a null body changes only the spinner and the loading
                // flag.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        loadingMore = false;
                        swipeRefresh.setRefreshing(false);

                        try {
                            // The body's toString is parsed as JSON text; a parse failure or any
                            // JSONException thrown below lands in the outer catch.
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            JSONArray jsonArray = null;
                            // optString returns an empty string for a missing key, so a reply
                            // without success shows the no-data view; data must also be a JSON
                            // object.
                            String sucessResp = jsonObject.optString("success");
                            if (sucessResp == null || sucessResp.isEmpty()) {
                                showNoData();
                                return;
                            }

                            if (jsonObject.optJSONObject("data") == null) {
                                showNoData();
                                return;
                            }

                            noDataView.setVisibility(View.GONE);
                            videoList.setVisibility(View.VISIBLE);

                            JSONObject dataItemObject = jsonObject.optJSONObject("data");
                            // Starts as an empty array and is replaced only by a non-null array,
                            // so it is never null below; with no sponsored_article key its length
                            // is 0.
                            JSONArray sponsorArray = new JSONArray();


                            // pageNumber is read at response time, not the page that was
                            // requested; a response to a request made before the latest one is
                            // dropped above.
                            if (pageNumber == 1) {
                                if (dataItemObject != null) {
                                    // getJSONArray and getJSONObject throw instead of returning
                                    // null when the key is missing, so these null checks never
                                    // take the else path: a missing "item"
                                    // aborts parsing into the outer catch and shows the retry
                                    // toast.
                                    if (dataItemObject.optJSONArray("sponsored_article") != null) {
                                        sponsorArray = dataItemObject.getJSONArray("sponsored_article");
                                    }
                                    if (dataItemObject.getJSONObject("item") != null) {
                                        JSONObject itemObject = dataItemObject.getJSONObject("item");
                                        if (itemObject != null) {
                                            // optInt gives 0 when last_page is missing, which
                                            // stops scroll paging.
                                            lastPage = itemObject.optInt("last_page");
                                            if (itemObject.getJSONArray("data") != null && itemObject.getJSONArray("data").length() > 0) {
                                                jsonArray = itemObject.getJSONArray("data");
                                            } else {
                                                // An empty video page still counts as content when
                                                // sponsored articles exist; otherwise the no-data
                                                // view is shown, but parsing continues, so the ad
                                                // and banner setup below still run.
                                                if (sponsorArray != null && sponsorArray.length() > 0) {
                                                } else {
                                                    showNoData();
                                                }
                                            }
                                        }
                                    }

                                    // With several ad entries each one overwrites the URLs, so the
                                    // last entry's values win; optString yields an empty string,
                                    // not null, for a missing key.
                                    if(dataItemObject.has("android_ads"))
                                    {
                                        if(dataItemObject.getJSONArray("android_ads") != null &&
                                        dataItemObject.getJSONArray("android_ads").length()>0)
                                        {
                                            JSONArray adsArray = dataItemObject.getJSONArray("android_ads");
                                            if (adsArray.length() > 0) {
                                                for (int i = 0; i < adsArray.length(); i++) {
                                                    adMpuUrl = adsArray.getJSONObject(i).optString("mobile_mpu_ads");
                                                    adLpUrl = adsArray.getJSONObject(i).optString("mobile_lp_ads");
                                                }
                                            }
                                        }
                                    }
                                    // adLpUrl is non-null once any reply has carried android_ads,
                                    // even as an empty string from optString, so from then on each
                                    // page-1 reply rebuilds the banner.
                                    if(adLpUrl != null) {
                                        MainActivity.addMyFeedText.setVisibility(View.VISIBLE);

                                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                                LinearLayout.LayoutParams.MATCH_PARENT,
                                                LinearLayout.LayoutParams.WRAP_CONTENT
                                        );
                                        // Margins are in pixels: 20 above and 20 below the banner.
                                        params.setMargins(0, 20, 0, 20);

                                        // Removing the previous banner first keeps repeated page-1
                                        // replies, such as one per refresh, from stacking banners
                                        // in the frame.
                                        if (adView != null) {
                                            MainActivity.adsFrame.removeView(adView);
                                        }

                                        adView = new AdView(context);
                                        adView.setAdSize(AdSize.BANNER);
                                        adView.setAdUnitId(adLpUrl);
                                        adView.setBackgroundColor(Color.TRANSPARENT);

                                        AdRequest adRequest = new AdRequest.Builder().build();
                                        adView.setLayoutParams(params);
                                        MainActivity.adsFrame.addView(adView);
                                        adView.loadAd(adRequest);
                                    }

                                    // Videos are interleaved with ad slots and sponsored articles
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        // Example with 10 videos v0 to v9, 4 sponsors s0 to s3 and
                                        // an MPU URL set: v0 to v4, ad, s0, v5 to v8, ad, v9, ad,
                                        // s1, s2, s3. With 3 videos and 2 sponsors: v0 to v2, ad,
                                        // s0, s1.
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            // The first five videos get style code 1.
                                            if (i <= 4) {
                                                Article2 article = new Article2(jsonArray.getJSONObject(i));
                                                article.setStyleCode("1");
                                                article.setType(1);
                                                articles.add(articles.size(), article);
                                            } else {
                                                // At the sixth video an ad slot comes first, and
                                                // sponsor 0 follows only when exactly four sponsors
                                                // arrived; the inner loop acts only at j == 0.
                                                if (i == 5) {
                                                    addAdItem();

                                                    if (sponsorArray != null && sponsorArray.length() == 4) {
                                                        for (int j = 0; j < sponsorArray.length(); j++) {
                                                            if (j == 0) {
                                                                Article2 article = new Article2(sponsorArray.getJSONObject(0));
                                                                article.setType(0);
                                                                articles.add(articles.size(), article);
                                                            }
                                                        }
                                                    }
                                                }

                                                // Videos at i 5 to 8 keep style code 1; from i 9 on
                                                // the style code is 01, and i 9 is preceded by
                                                // another ad slot.
                                                if (i < 9) {
                                                    Article2 article = new Article2(jsonArray.getJSONObject(i));
                                                    article.setStyleCode("1");
                                                    article.setType(1);
                                                    articles.add(articles.size(), article);
                                                } else if (i == 9) {
                                                    addAdItem();

                                                    Article2 article = new Article2(jsonArray.getJSONObject(i));
                                                    article.setStyleCode("01");
                                                    article.setType(1);
                                                    articles.add(articles.size(), article);
                                                } else {
                                                    Article2 article = new Article2(jsonArray.getJSONObject(i));
                                                    article.setStyleCode("01");
                                                    article.setType(1);
                                                    articles.add(articles.size(), article);
                                                }
                                            }

                                            // After the last video an ad slot is always added,
                                            // then the sponsored articles: all of them, except
                                            // sponsor 0 when it was already placed at i == 5.
                                            if (i == jsonArray.length() - 1) {
                                                addAdItem();

                                                // The condition mirrors the one at i == 5, so no
                                                // sponsor appears twice. Example: 5 videos and 4
                                                // sponsors never reach i == 5, so all four sponsors
                                                // are added here.
                                                if (jsonArray.length() < 6 || sponsorArray.length() != 4) {
                                                    for (int j = 0; j < sponsorArray.length(); j++) {
                                                        Article2 article = new Article2(sponsorArray.getJSONObject(j));
                                                        article.setType(0);
                                                        articles.add(articles.size(), article);
                                                    }
                                                } else {
                                                    for (int j = 0; j < sponsorArray.length(); j++) {
                                                        if (j != 0) {
                                                            Article2 article = new Article2(sponsorArray.getJSONObject(j));
                                                            article.setType(0);
                                                            articles.add(articles.size(), article);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        videoList.setVisibility(View.VISIBLE);
                                        noDataView.setVisibility(View.GONE);
                                        // One notify is sent after the whole batch is appended.
                                        adapter.notifyDataSetChanged();
                                    } else if (sponsorArray != null && sponsorArray.length() > 0) {
                                        // No videos but some sponsors: for example, 3 sponsors
                                        // give ad, s0, ad, s1, s2; the second ad slot comes only
                                        // before sponsor 1.
                                        addAdItem();

                                        for (int k = 0; k < sponsorArray.length(); k++) {
                                            if (k == 0) {
                                                Article2 article = new Article2(sponsorArray.getJSONObject(0));
                                                article.setType(0);
                                                articles.add(articles.size(), article);
                                            } else {
                                                if (k == 1) {
                                                    addAdItem();
                                                }
                                                Article2 article = new Article2(sponsorArray.getJSONObject(k));
                                                article.setType(0);
                                                articles.add(articles.size(), article);
                                            }
                                        }
                                        noDataView.setVisibility(View.GONE);
                                        videoList.setVisibility(View.VISIBLE);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                if (dataItemObject == null) {
                                } else {
                                    // Errors while appending a further page are ignored
                                    try {
                                        if (dataItemObject.getJSONObject("item") != null) {
                                            JSONObject itemObject = dataItemObject.getJSONObject("item");
                                            // lastPage is refreshed from every appended page, so a
                                            // changed last_page changes where paging stops.
                                            lastPage = itemObject.optInt("last_page");
                                            if (itemObject.getJSONArray("data") != null) {
                                                jsonArray = itemObject.getJSONArray("data");
                                            }
                                        }

                                        // Later pages are appended as plain videos with style 01,
                                        // with no ad slots, sponsors or banner changes.
                                        if (jsonArray != null && jsonArray.length() > 0) {
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                Article2 article = new Article2(jsonArray.getJSONObject(i));
                                                article.setType(1);
                                                article.setStyleCode("01");
                                                articles.add(articles.size(), article);
                                            }
                                        }
                                        adapter.notifyDataSetChanged();
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            // Any page-1 parse failure, including a missing item key, shows this
                            // toast; rows appended before the exception remain in articles.
                            Toast.makeText(context, "No data is currently available. Please pull to refresh", Toast.LENGTH_SHORT).show();
                            swipeRefresh.setRefreshing(false);
                        }
                    }
                } else if (response.code() == 503) {
                    // A 503 shows the maintenance dialog; the cast requires the attached context
                    // to be an Activity.
                    networkHelper.showMaintenanceDialog(context.getResources().getString(R.string.loop_maintenance), (Activity) context);
                } else {
                    // Other HTTP errors show the no-data view and hide the list.
                    showNoData();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // Failures show no message to the user; they only stop the spinner and re-enable
                // scroll paging.
                if (!type.equals("IsLoad")) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                if (serial != requestSerial) {
                    return;
                }
                swipeRefresh.setRefreshing(false);
                loadingMore = false;
            }
        });
    }

    /**
     * Shows the market-specific no-data message (the loophaiti market has its own string) in place
     * of the list and applies the app's regular font to it. The list stays hidden until a later
     * reply with data shows it again.
     */
    private void showNoData() {
        noDataView.setVisibility(View.VISIBLE);
        if (PreferenceHelper.getMarket(context).equals("loophaiti")) {
            noDataView.setText(context.getResources().getString(R.string.no_data_haiti));
        } else {
            noDataView.setText(context.getResources().getString(R.string.data_not_available));
        }
        videoList.setVisibility(View.GONE);
        ((AppController) context.getApplicationContext()).applyPoppinsRegular(noDataView);
    }

    @Override
    public void onDestroy() {
        // Dismissing a showing dialog before the fragment is destroyed keeps its window from
        // staying attached to the activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume logs the same loop_page event the refresh handler sends, so visits and
        // refreshes are each counted.
        Bundle bundle = new Bundle();
        bundle.putString("cat_id", "");
        bundle.putString("category_name", "video");
        bundle.putString("Market", "CB");
        bundle.putString("location", PreferenceHelper.getMarket(getContext()));
        bundle.putString("node_id", "");
        bundle.putString("node_type", "");
        bundle.putString("page_title", "video");
        bundle.putString("page_name", "video");
        bundle.putString("search_key", "");
        bundle.putString("content_type", "news article");

        analytics.logEvent("loop_page", bundle);

        // A user id is set only for a non-empty login id; otherwise the id analytics already holds
        // is left unchanged.
        if (userPrefs.getLoginUserId() != null && !userPrefs.getLoginUserId().isEmpty())
            analytics.setUserId(userPrefs.getLoginUserId());
    }

    /**
     * Called from setupViews only, when on mobile data. The loophaiti market gets a fixed French
     * message and button label in place of str.
     */
    public void showMobileDataDialog(String str) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.custom_dailog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        LinearLayout linear_ok = (LinearLayout) dialog.findViewById(R.id.lin_ok);
        TextView textView = (TextView) dialog.findViewById(R.id.tv_delete);
        LinearLayout bgLayout = (LinearLayout) dialog.findViewById(R.id.ll_main);
        TextView mobileText = (TextView) dialog.findViewById(R.id.txtMessage);
        if (PreferenceHelper.getMarket(getActivity()).equals("loophaiti")) {
            mobileText.setText("L'utilisation de données sur un réseau mobile pour regarder une vidéo peut entraîner des frais supplémentaires");
            textView.setText("d'accord");
        } else
            mobileText.setText(str);
        // Padding is in pixels, 190 on each side.
        bgLayout.setPadding(190, 0, 190, 0);
        linear_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only this OK handler turns the warning flag off; closing the dialog another way
                // leaves it on, so it shows again on the next view creation over mobile data.
                AppState.getInstance().setMobileDataWarning("no");

                dialog.dismiss();
            }
        });
        dialog.show();
    }


}
