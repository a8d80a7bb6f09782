/*
 * Shows one news category as a paged, scrolling article list inside an activity with a navigation
 * drawer, toolbar search and banner ads. onCreate reads the category URL from the launching intent
 * and the drawer and category lists kept in the AppData singleton, then init binds an adapter to
 * arraycategory and requests page 1. Each Volley response goes through makejsonobject, which
 * appends rows, records the page totals and, on the first page, inserts an ad row and a banner.
 * onScroll requests the next page when the last row is visible and no request is pending. Drawer,
 * article, search and home taps start other activities, passing state through intent extras and
 * AppData, while a timer started in onResume and cancelled in onPause sends a background request
 * every 8 seconds.
 */
package com.galneno.loop.fragment;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.galneno.loop.R;
import com.galneno.loop.adapter.CategoryAdapter;
import com.galneno.loop.adapter.CustomSpinnerAdapter;
import com.galneno.loop.adapter.ExpandableListAdapter;
import com.galneno.loop.adapter.MenuListAdapter;
import com.galneno.loop.common.AppData;
import com.galneno.loop.common.AppUtility;
import com.galneno.loop.common.Constants;
import com.galneno.loop.master.ArticalDetailActivity;
import com.galneno.loop.master.MainActivity;
import com.galneno.loop.master.SearchActivity;
import com.galneno.loop.master.SettingActivity;
import com.galneno.loop.model.CategoryModel;
import com.galneno.loop.model.ExpandedChildModel;
import com.galneno.loop.model.ExpandedMenuModel;
import com.galneno.loop.utils.AdUnit;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.localytics.android.Localytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnScrollListener so that the list itself drives paging through onScroll.
 */
public class CategoryFragment extends AppCompatActivity implements AbsListView.OnScrollListener {
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    String url;
    Context context;
    Toolbar toolbar;
    AppUtility appUtility;
    ArrayList<CategoryModel> arraycategory;
    ListView listviewcategory;
    CategoryAdapter adapter;
    CategoryModel model;
    /**
     * 1-based index of the last page requested; onScroll raises it and a failed request lowers it
     * again.
     */
    int currentPage = 1;
    /**
     * Both totals are read only from the page-1 response and are echoed back in later page URLs;
     * while totalPage is 0, onScroll never requests another page.
     */
    int totalPage = 0;
    int totalItem = 0;
    /**
     * True while a page request is outstanding; starting at true keeps onScroll from sending a
     * second request before page 1 answers.
     */
    private boolean loadingMore = true;
    /**
     * Static, so the header count from the latest page-1 response is shared across instances and
     * outlives this one.
     */
    public static int totalHeader = 0;
    SearchView searchView;
    private PublisherInterstitialAd mInterstitialAd;
    Bundle extras;
    /**
     * Rebuilt in every onResume, because a cancelled Timer cannot schedule new tasks.
     */
    Timer t;
    LinearLayout linnersetting;
    TextView txtsetting;
    ListView expandableList;
    ArrayList<ExpandedMenuModel> listDataHeader;
    HashMap<ExpandedMenuModel, List<ExpandedChildModel>> listchild_data;
    ArrayList<ExpandedChildModel> listchilddata;
    MenuListAdapter menuListAdapter;
    CharSequence array[];
    ArrayList<String> categorydat;
    ArrayList<String> splitdata;
    Button btnshaestroy, btncategoryhome;
    TextView addcategory, textViewtime, textViewclude;
    ExpandableListAdapter mMenuAdapter;
    CustomSpinnerAdapter customSpinnerAdapter;
    /**
     * Segments of the tapped drawer item's link, split on slashes.
     */
    String[] data;
    RelativeLayout relativespinner;
    Spinner spinner_category;
    public static String strMpuAd;
    public static String strBanAd;
    String strInterstialAd;
    SharedPreferences.Editor editor;
    SharedPreferences sharedpreferences;
    TextView spLang;
    SharedPreferences pref;
    private static final long GAME_LENGTH_MILLISECONDS = 50;
    private CountDownTimer mCountDownTimer;
    private long mTimerMilliseconds;
    private boolean mGameIsInProgress;
    private boolean mAdIsLoading;
    ImageView toolbarimages;
    /**
     * Created lazily by getRequestQueue and stopped in onDestroy; both lock this instance's
     * monitor.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_category);
        context = this;
        pref = getApplicationContext().getSharedPreferences("LoopNews", Context.MODE_PRIVATE);
        getSupportActionBar();
        setupToolbar();
        expandableList = (ListView) findViewById(R.id.navigationmenu);
        NavigationView view = (NavigationView) findViewById(R.id.nav_view);
        linnersetting = (LinearLayout) findViewById(R.id.linnersetting);
        linnersetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Publishes the category lists to AppData so SettingActivity can read them.
                AppData.getInstance().setCategory(categorydat);
                AppData.getInstance().setSpiltvalue(splitdata);
                Intent intent = new Intent(CategoryFragment.this, SettingActivity.class);
                startActivity(intent);
            }
        });
        txtsetting = (TextView) findViewById(R.id.txtsetting);
        toolbarimages = (ImageView) findViewById(R.id.toolbarimages);
        // These three come from AppData, filled by whichever screen opened this one;
        // listDataHeader may be null, which is why the drawer adapter below is set only when it is
        // present.
        listDataHeader = AppData.getInstance().getListDataHeader();
        categorydat = AppData.getInstance().getCategory();
        splitdata = AppData.getInstance().getSpiltvalue();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        btncategoryhome = (Button) findViewById(R.id.btnhome1);
        btncategoryhome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppData.getInstance().setSelectedDrawerValue("");
                // finishAffinity closes this activity and those below it in the task, so Home
                // starts MainActivity as a fresh root instead of stacking it on top.
                finishAffinity();
                Intent intent = new Intent(CategoryFragment.this, MainActivity.class);
                startActivity(intent);
            }
        });
        extras = getIntent().getExtras();
        // A missing "url" extra becomes the text "null" through String.valueOf; any other value
        // goes through Uri.parse and back to a string.
        url = String.valueOf(Uri.parse(String.valueOf(extras.getString("url"))));
        btncategoryhome.setText("Loop " + pref.getString("name","Select"));
        btncategoryhome.setText("Home");
        // init must run after url is set, since it requests page 1 from it at once, and before the
        // item listener below, because init is what finds listviewcategory.
        init();
        toolbarimages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppData.getInstance().setSelectedDrawerValue("");
                finishAffinity();
                Intent intent = new Intent(CategoryFragment.this, MainActivity.class);
                startActivity(intent);
            }
        });

        listviewcategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ad rows inserted by makejsonobject are not articles, so taps on them are
                // ignored.
                if (arraycategory.get(position).getContentType() != Constants.AD) {
                    String android_id = Settings.Secure.getString(getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    CategoryModel categoryModel = (CategoryModel) parent.getItemAtPosition(position);
                    String model_position = categoryModel.getNid();
                    String modeltitle = categoryModel.getCategory_name();
                    Map<String, String> attributes = new HashMap<String, String>();
                    attributes.put("Category Artical Click", modeltitle);
                    Localytics.tagEvent("Category Artical", attributes);
                    Intent intent = new Intent(CategoryFragment.this, ArticalDetailActivity.class);
                    // The detail request carries the article nid, the device's ANDROID_ID and the
                    // market domain; ArticalDetailActivity also gets the nid separately as NodeId.
                    intent.putExtra("url_data", "http://203.0.113.10/webservices/api.php?action=article_details&nid=" +
                            model_position +
                            "&device_id=" + android_id +
                            "&domain=" + Constants.getMarket(context));
                    intent.putExtra("NodeId", model_position);
                    // Articles without a colour code fall back to black.
                    if (categoryModel.getMcColorCode() != null)
                        intent.putExtra("ColorCode", categoryModel.getMcColorCode());
                    else
                        intent.putExtra("ColorCode", "#000000");
                    startActivity(intent);
                }
            }
        });

        expandableList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == listDataHeader.size() - 1) {
                    String strlink = pref.getString("EventsName", "");
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("http://" + strlink));
                    startActivity(i);
                } else {
                    ExpandedMenuModel model = listDataHeader.get(position);
                    String urlPath = model.getLinkuri();
                    String categoryname = model.getTitle();
                    // For a link such as "/category/12" the split gives ["", "category", "12"], so
                    // data[2] is "12", the cat_id sent below; the link needs at least two slashes
                    // for data[2] to exist.
                    data = urlPath.split("/");
                    // Drawer state is written back to AppData so the new instance started below
                    // finds it in its own onCreate.
                    AppData.getInstance().setListDataHeader(listDataHeader);
                    AppData.getInstance().setCategory(categorydat);
                    AppData.getInstance().setSpiltvalue(splitdata);
                    Map<String, String> attributes = new HashMap<String, String>();
                    attributes.put("Category Click", categoryname);
                    Localytics.tagEvent("Category", attributes);
                    FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(CategoryFragment.this);
                    Bundle bundle = new Bundle();
                    bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "ID");
                    bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "NAME");
                    bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Category");
                    bundle.putString(FirebaseAnalytics.Param.SEARCH_TERM, categoryname);
                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                    // Remembers the chosen category name; the Home paths reset it to an empty
                    // string.
                    AppData.getInstance().setSelectedDrawerValue(categoryname);
                    // Starts a new instance of this same activity for the chosen category instead
                    // of reloading the current list.
                    Intent intent = new Intent(CategoryFragment.this, CategoryFragment.class);
                    intent.putExtra("url", "http://203.0.113.10/webservices/api.php?action=category_page&domain=" + Constants.getMarket(context) + "&cat_id=" + data[2]);
                    startActivity(intent);
                }
            }
        });
        // Runs after setupToolbar, because the toggle is bound to the toolbar field.
        setupDrawerToggle();
        if (listDataHeader != null) {
            menuListAdapter = new MenuListAdapter(CategoryFragment.this, listDataHeader);
            expandableList.setAdapter(menuListAdapter);
        }
        // Built from the same two AppData lists that are passed on to SettingActivity.
        customSpinnerAdapter = new CustomSpinnerAdapter(this, categorydat, splitdata);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ping the server every 8 seconds while the screen is visible
        t = new Timer();
        // A delay of 0 sends the first request as soon as the screen resumes, then one every 8000
        // ms on the Timer's own background thread, which is why getRequestQueue is synchronized.
        t.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                fakeApi();
                Log.e("fake", "-------");
            }
        }, 0, 8000);
        // Resets the search box so returning from SearchActivity shows it collapsed and empty;
        // searchView stays null until the options menu has been created.
        if (searchView != null) {
            searchView.setQuery("", false);
            searchView.clearFocus();
            searchView.onActionViewCollapsed();
        }
    }
    @Override
    protected void onPause() {
        // Stops the periodic requests while the screen is hidden; onResume makes a new Timer.
        t.cancel();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Locks the same monitor as the synchronized getRequestQueue, so the queue field is never
        // created and cleared at the same moment.
        synchronized (this) {
            if (requestQueue != null) {
                requestQueue.stop();
                requestQueue = null;
            }
        }
        super.onDestroy();
    }

    /**
     * Builds the queue on first use from the application context; both the UI thread and the timer
     * thread call this.
     */
    private synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = null;
        if (searchItem != null) {
            searchView = (SearchView) searchItem.getActionView();
        }
        if (searchView != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        }
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // On submit the query is logged to Localytics and handed to SearchActivity under
                // the "searchdata" extra; returning true marks the submit as handled.
                Map<String, String> attributes = new HashMap<String, String>();
                attributes.put("Search News", query);
                Localytics.tagEvent("Search", attributes);
                callSearch(query);
                Intent intent = new Intent(CategoryFragment.this, SearchActivity.class);
                intent.putExtra("searchdata", query);
                startActivity(intent);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                callSearch(newText);
                return true;
            }

            public void callSearch(String query) {
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    void setupDrawerToggle() {
        // Both description strings are app_name; syncState draws the drawer indicator to match the
        // drawer's current open or closed state, and a Localytics event is logged each time the
        // toggle is set up.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.app_name, R.string.app_name);
        Map<String, String> attributes = new HashMap<String, String>();
        attributes.put("Menu Click", "Yes");
        Localytics.tagEvent("Category Menu Event", attributes);
        mDrawerToggle.syncState();
    }

    @Override
    public void onBackPressed() {
        // Back does not return to the previous screen: like the Home button, it closes the task's
        // activities and starts MainActivity.
        finishAffinity();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    private void init() {
        listviewcategory = (ListView) findViewById(R.id.listview_category);
        listviewcategory.setOnScrollListener(this);
        appUtility = new AppUtility(this, this);
        // The adapter keeps this list, so later pages are appended to it in place and shown with
        // notifyDataSetChanged.
        arraycategory = new ArrayList<CategoryModel>();
        adapter = new CategoryAdapter(this, arraycategory);
        Log.e("++++++++", "+++++" + arraycategory);
        listviewcategory.setAdapter(adapter);
        // Without a connection nothing is requested and loadingMore stays true, so scrolling never
        // requests a page either.
        if (appUtility.isConnectingToInternet()) {
            CategoryUrl(currentPage);
        } else {
            Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With 10 rows loaded, first visible row 6 and 4 rows visible, lastInScreen is 10 and
        // equals totalItemCount, so with totalPage 3, currentPage 1 and no pending request, page 2
        // is requested.
        int lastInScreen = firstVisibleItem + visibleItemCount;
        if ((totalPage > currentPage) && (lastInScreen == totalItemCount) && !(loadingMore)) {
            currentPage++;
            CategoryUrl(currentPage);
            Map<String, String> attributes = new HashMap<String, String>();
            attributes.put("Scrolling Page", String.valueOf(currentPage));
            Localytics.tagEvent("CategoryFragment Page", attributes);
        }
    }

    public void CategoryUrl(int next) {
        // Set before the request so further scroll callbacks are ignored until makejsonobject or
        // the error listener clears it.
        loadingMore = true;
        String uurl;
        // Branches on the field rather than on next; the first page URL carries only the page
        // number, later ones also echo the page-1 totals, e.g.
        // url&page=2&total_pages=3&total_items=45.
        if (currentPage == 1) {
            uurl = url + "&page=" + currentPage;
        } else {
            uurl = url + "&page=" + next + "&total_pages=" + totalPage + "&total_items=" + totalItem;
        }

        Log.e("-------", "-------" + uurl);
        StringRequest stringRequest = new StringRequest(uurl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A body that is not a JSON object throws here and is caught below; by
                            // then makejsonobject has already reset loadingMore.
                            makejsonobject(response);
                            Log.e("", response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Undoes the increment from onScroll so the same page is requested on the next
                // scroll to the bottom; page 1 is never lowered.
                if (currentPage > 1) {
                    currentPage--;
                }
                loadingMore = false;
            }
        });
        getRequestQueue().add(stringRequest);
    }

    private void makejsonobject(String strReq) throws JSONException {
        // Cleared first, so even a malformed response lets paging resume.
        loadingMore = false;
        JSONObject jsonObject = new JSONObject(strReq);

        try {
            // Totals and header rows are read only from the first page; optInt gives 0 when a
            // total is missing, which stops further paging.
            if (currentPage == 1) {
                totalPage = jsonObject.optInt("total_pages");
                totalItem = jsonObject.optInt("total_items");
                if (jsonObject.getJSONObject("data").has("header")) {
                    JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("header");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Gets the same value on every pass; it keeps its previous value when the
                        // header array is empty.
                        totalHeader = jsonArray.length();
                        model = new CategoryModel(jsonArray.getJSONObject(i));
                        model.setContentType(Constants.COMMON);
                        arraycategory.add(model);
                    }
                }

            }
            // Every page must carry data.page_items; if it is absent, the JSONException is caught
            // below and the adapter is not refreshed.
            JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("page_items");
            for (int i = 0; i < jsonArray.length(); i++) {
                model = new CategoryModel(jsonArray.getJSONObject(i));
                model.setContentType(Constants.COMMON);
                arraycategory.add(model);
            }
            if (currentPage == 1) {
                // Index 5 is a valid insert position only when the list has at least 5 rows, which
                // this check ensures; with exactly 5 rows the ad row lands at the end.
                if (arraycategory.size() > 4) {
                    if (jsonObject.getJSONObject("data").has("category_ads")) {
                        JSONArray jArray = jsonObject.getJSONObject("data").getJSONArray("category_ads");
                        // Each entry in category_ads overwrites the ad strings and inserts another
                        // ad row at index 5, pushing earlier ones down; the last entry's strings
                        // are the ones kept.
                        for (int i = 0; i < jArray.length(); i++) {
                            strMpuAd = jArray.getJSONObject(i).getString("a_mpu_ads");
                            strBanAd = jArray.getJSONObject(i).getString("a_lp_ads");
                            strInterstialAd = jArray.getJSONObject(i).getString("mobile_interstrial_ad");
                            // Only the first line of the MPU string is used, as the ad unit id
                            // stored in the AdUnit singleton.
                            String arr[] = strMpuAd.split("\n");
                            Log.e("GOT", arr[0]);
                            AdUnit.getInstance().setAdUnitId(arr[0]);
                            CategoryModel lmodel = new CategoryModel("ad");
                            lmodel.setContentType(Constants.AD);
                            arraycategory.add(5, lmodel);
                        }
                        // Adds a banner below the list: the first line of strBanAd is the unit id,
                        // and the view gets full width with 20 px top and bottom margins inside
                        // llBanner.
                        if (strBanAd != null) {
                            String arr[] = strBanAd.split("\n");
                            Log.e("GOT", arr[0]);
                            FrameLayout llBanner = (FrameLayout) findViewById(R.id.llBanner);
                            addcategory = (TextView) findViewById(R.id.addcategory);
                            addcategory.setVisibility(View.VISIBLE);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            params.setMargins(0, 20, 0, 20);
                            String android_id = Settings.Secure.getString(getContentResolver(),
                                    Settings.Secure.ANDROID_ID);
                            Constants.md5(android_id).toUpperCase();
                            PublisherAdView mAdView = new com.google.android.gms.ads.doubleclick.PublisherAdView(this);
                            mAdView.setAdSizes(com.google.android.gms.ads.AdSize.BANNER);
                            mAdView.setAdUnitId(arr[0]);
                            com.google.android.gms.ads.doubleclick.PublisherAdRequest.Builder adRequestBuilder = new com.google.android.gms.ads.doubleclick.PublisherAdRequest.Builder();
                            mAdView.setLayoutParams(params);
                            llBanner.addView(mAdView);
                            mAdView.loadAd(adRequestBuilder.build());
                        }
                    }
                }
            }
            Log.e("++++++++", "+++++" + arraycategory);
            // One refresh covers all rows added by this response.
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void fakeApi() {
        Log.e("++++++++++", "fake api");
        // Sends a GET to a fixed endpoint and discards both the reply and any error; onResume
        // calls it from the Timer thread.
        StringRequest stringRequest = new StringRequest("http://203.0.113.10/webservices/api.php?action=mojilu_bav",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        getRequestQueue().add(stringRequest);
    }

    /**
     * Create the CountDownTimer.
     *
     * @param milliseconds The number of milliseconds for the CountDownTimer to
     *                     run.
     */
    private void createTimer(long milliseconds) {
        // Cancels any earlier countdown so only one timer calls back at a time.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }

        // Ticks every 10 ms, recording the time left; when it finishes, it marks the game as
        // stopped and calls showInterstitial.
        mCountDownTimer = new CountDownTimer(milliseconds, 10) {
            @Override
            public void onTick(long millisUnitFinished) {
                mTimerMilliseconds = millisUnitFinished;
            }

            @Override
            public void onFinish() {
                mGameIsInProgress = false;
                showInterstitial();
            }
        };
    }

    /**
     * Show the interstitial if it is loaded, otherwise request one.
     */
    private void showInterstitial() {
        // Show the ad if it's ready.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.e("====", "Ad did not load");

            // When no ad is ready, this falls through to startGame, which restarts the 50 ms
            // countdown, so the check repeats until an ad can be shown.
            startGame();
        }
    }

    /**
     * Request an interstitial if needed and restart the timer.
     */
    private void startGame() {
        // Request a new ad if we're not already loading one.
        if (!mAdIsLoading && !mInterstitialAd.isLoaded()) {
            mAdIsLoading = true;
            PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
                    .build();
            mInterstitialAd.loadAd(adRequest);
        }
        resumeGame(GAME_LENGTH_MILLISECONDS);
    }

    /**
     * Resume the game with the amount of time specified by milliseconds
     */
    private void resumeGame(long milliseconds) {
        // Create a new timer for the correct length and start it.
        mGameIsInProgress = true;
        mTimerMilliseconds = milliseconds;
        // createTimer only builds the countdown; start must be called afterwards for it to run.
        createTimer(milliseconds);
        mCountDownTimer.start();
    }
}
