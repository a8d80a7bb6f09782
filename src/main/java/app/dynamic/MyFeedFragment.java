/*
 * Loads the market's personal feed through the Retrofit ApiService and fills the shared articles
 * list. The same response also stores section-posts credentials, ad unit ids, weather and contact
 * data. When the ListView is scrolled to its last row, the fragment requests one page of posts per
 * stored section title with Volley and appends up to five articles per section through the staging
 * batch list. pageIndex picks the next section title, categoryIndex counts accepted articles
 * within one response, and sectionCount counts appended sections to decide which rows carry MPU ad
 * slots. The loading flag keeps scroll paging from starting while a load is in flight. View
 * creation, tab selection and pull-to-refresh reset these counters before reloading.
 */
package app.dynamic;

import android.annotation.SuppressLint;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.galneno.loop.R;
import com.galneno.loop.activity.ArticleDetailActivity;
import com.galneno.loop.activity.MainActivity;
import com.galneno.loop.adapter.FeedAdapter;
import com.galneno.loop.common.AppController;
import com.galneno.loop.common.WebServiceURL;
import com.galneno.loop.model.Article3;
import com.galneno.loop.model.MetadataModel;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.ads.AdConfig;
import api.ApiClient;
import api.ApiService;
import app.util.AppUtils;
import app.util.PreferenceHelper;
import app.util.PreferenceStore;

import retrofit2.Call;
import retrofit2.Callback;

import te.k0_2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment showing the user's feed; while scrolling it appends Parse.ly
 * section posts page by page and places ad slots between the sections.
 */
public class MyFeedFragment extends Fragment implements AbsListView.OnScrollListener{

    private ListView feedList;
    /**
     * articles is the list the adapter renders; every load mutates it in place and then calls
     * notifyDataSetChanged. batch stages the accepted articles of one section response before they
     * are appended.
     */
    private ArrayList<Article3> articles, batch;
    private Context context;
    private FeedAdapter adapter;
    /**
     * Starts true so onScroll cannot request a section page before the first feed response has
     * cleared it.
     */
    private boolean loading = true;
    private SwipeRefreshLayout swipeRefresh;
    private AppUtils dialogHelper;
    private ProgressDialog progressDialog;
    /**
     * Index into the stored "parsly_title" list of the next section to fetch. It advances only
     * after a section response parses without error and is reset to 0 on view creation, tab select
     * and refresh.
     */
    private int pageIndex = 0;
    /**
     * 1-based count of articles accepted from the current section response. Articles are accepted
     * while it is 1 to 5, so one section contributes at most five rows; it goes back to 1 after
     * each parsed response.
     */
    private int categoryIndex=1;
    /**
     * Number of stored section titles; onScroll stops paging once pageIndex reaches it.
     */
    private int parslyTitleCount;
    int adCount=0;
    ApiService apiService;
    /**
     * Filled from the feed's android_ads array. lpAdUnit drives the banner placed in
     * MainActivity.adsFrame, and mpuAdUnit is attached to section rows.
     */
    private String lpAdUnit,mpuAdUnit;
    /**
     * Sections appended since the last reset; handleFeedResponse uses it to give only the first
     * and third sections an MPU slot.
     */
    private int sectionCount =0;
    /**
     * Kept so a reload can remove the previous banner from MainActivity.adsFrame before adding a
     * new one.
     */
    private AdView adView;
    /**
     * Created lazily by loadParselyPosts and reused for every section page; stopped and nulled in
     * onDestroy.
     */
    private RequestQueue requestQueue;

    /**
     * Created in onCreateView before any load; holds section titles, site id, secret, contact and
     * login id.
     */
    private PreferenceStore prefs;
    SimpleDateFormat dateFormat;
    /**
     * Started and stopped within onCreateView, so it only spans view creation.
     */
    Trace trace;
  TextView emptyText;
    FirebaseAnalytics analytics;

    /**
     * Binds the views, creates both lists and the adapter over articles. It must run before any
     * load callback, because those callbacks touch articles, adapter and emptyText.
     */
    private void initViews(View view ) {

        feedList =  view.findViewById(R.id.listviewmyfeed);
        swipeRefresh = (SwipeRefreshLayout)
                view.findViewById(R.id.swipe_refresh_layoutmyfeed);
        dialogHelper = new AppUtils(getActivity());
        articles = new ArrayList<>();
        batch = new ArrayList<>();
        emptyText = view.findViewById(R.id.tv_no_myfeed_data);

            // Builds a map with fixed title, origin and market values plus the stored market under
            // "Location", and passes it to k0_2.b as "custom.Home_Screen" each time the views are
            // set up.
            Map<String, String> event = new HashMap<String, String>();
            event.put("title", "myfeed");
            event.put("page_title", "myfeed");
            event.put("origin", "Android");
            event.put("Market", "CB");

            event.put("Location", PreferenceHelper.getMarket(getContext()));
            k0_2.b("custom.Home_Screen", event);
        Log.e("arraymy", "feed"+articles );
        adapter = new FeedAdapter(getActivity(), articles, new FeedAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Clicks on an empty list do nothing; otherwise rows with sequence 2 are ignored
                // and any other row opens the article detail for its nid.
                if(articles.size()>0) {
                    if(articles.get(position).getSequence() == 2){
                        Log.e("Articledetail111","======");
                      return;
                    }else{
                        Log.e("Articledetail222","======");
                        // The page name is saved before the detail activity starts, so it is
                        // already stored when that screen opens.
                        PreferenceHelper.savePage(context, "MyFeedScreen");

                        Intent i = new Intent(getActivity(), ArticleDetailActivity.class);
                        i.putExtra("NodeId", articles.get(position).getNid());
                        getActivity().startActivity(i);
                    }
                }
            }
        });
        // The adapter holds the same articles reference, which is why later clear/add calls
        // followed by notifyDataSetChanged are enough to redraw.
        feedList.setAdapter(adapter);
    }

    /**
     * parse the json response and separate the nid and
     * do the pagination and assign the value from metadata
     * and assign ad at specific position
     */
    private void handleFeedResponse(String response) {
        Log.e("response","====="+response);
        try {

            // Dismissal is wrapped in its own try, so an exception there cannot stop the parsing
            // below.
            if(progressDialog != null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
                // loading is cleared before parsing. If the JSON then fails, pageIndex is not
                // advanced, so the next scroll to the end asks for the same section again.
                loading = false;
                swipeRefresh.setRefreshing(false);
            try {
                Log.e("response1","====="+response);
                JSONObject jObj = new JSONObject(response);
                Log.e("response2","====="+response);
                // Expects an object with a "data" array; a missing key throws JSONException, which
                // the outer catch logs, and no rows are appended.
                JSONArray dataArray = jObj.getJSONArray("data");
                Log.e("response3","====="+response);

                for (int j = 0; j < dataArray.length(); ++j) {
                    Article3 article = null;
                    article = new Article3(dataArray.getJSONObject(j));
                    Log.e("response4","====="+response);

                            // Metadata is a JSON string holding an array of MetadataModel entries;
                            // an empty string skips the merge and the article keeps its own
                            // fields.
                            String data = article.getMetadata();
                    Log.e("response5","====="+data);
                            if(!data.isEmpty()){
                                Gson gson=new Gson();
                                Log.e("response6","====="+response);
                                TypeToken<ArrayList<MetadataModel>> token= new TypeToken<ArrayList<MetadataModel>>()
                                {};
                                ArrayList<MetadataModel> array_table= new ArrayList<MetadataModel>();
                                array_table.clear();
                                Log.e("array","gson"+token.getType());
                                array_table.addAll((ArrayList<MetadataModel>)gson.fromJson(data, token.getType()));
                                Log.e("responsepb","====="+array_table.size());
                                if(array_table.size()>0) {
                                    Log.e("array", "nid" + array_table.get(0).getNid());
                                    // Each entry overrides nid when non-zero, and summary and type
                                    // when non-empty, so later entries win. For example, entries
                                    // with nid 0 then 42 leave the article's nid as "42".
                                    for (int l = 0; l < array_table.size(); l++) {
                                        if (array_table.get(l).getNid() != 0) {
                                            article.setNid(String.valueOf(array_table.get(l).getNid()));
                                        }
                                        if (array_table.get(l).getShort_decsription() != null) {
                                            if (!array_table.get(l).getShort_decsription().isEmpty()) {
                                                article.setSummary(array_table.get(l).getShort_decsription());

                                            }
                                        }
                                        if (array_table.get(l).getType()!= null) {
                                            if (!array_table.get(l).getType().isEmpty()) {
                                                article.setType(array_table.get(l).getType());

                                            }
                                        }
                                    }
                                }
                            }
                    Log.e("response7","====="+response);
                    // Only articles with a non-empty nid are marked. The featured flag goes to the
                    // first one accepted in this response, while categoryIndex is still 1.
                    if(article.getNid() != null){
                        if(!article.getNid().isEmpty()) {
                            if(categoryIndex == 1){
                                article.setFeaturedFlag("true");
                            }
                            // The category index records which section page this article came from.
                            article.setCategoryIndex(pageIndex);
                            article.setSequence(1);

                        }
                    }

                    Log.e("array","categorywithnidsize"+categoryIndex+"\n"
                            +article.getNid());


                         if(article.getNid() != null){
                              if(!article.getNid().isEmpty()){

                                        // After five accepted articles categoryIndex is 6. Later
                                        // articles are still parsed but never staged, and
                                        // categoryIndex stops growing until the reset after the
                                        // loop.
                                        if(categoryIndex != 6) {


                                            batch.add(article);
                                            categoryIndex = categoryIndex + 1;

                                        }

                                }


                        }




                }
                Log.e("array","categorysize"+batch.size());
               // Appends the staged section to articles in order. Only the last staged item gets
               // lastCategoryPosition, which is articles.size() before its own add and so equals
               // its final index. For example, with 12 rows and a batch of 5, items 0 to 3 land at
               // 12 to 15, and item 4 gets 16 and lands at 16.
               if(batch.size() > 0){
                        for(int k= 0; k< batch.size(); k++) {
                            // A section holding a single article is flagged through its
                            // highlightFlag field.
                            if(batch.size() == 1){
                                batch.get(k).setHighlightFlag("true");
                            }
                            if (k == batch.size()-1) {
                                Log.e("total","category== "+batch.get(k).getLastCategoryPosition()+"\n");
                                batch.get(k).setLastCategoryPosition(articles.size());
                                    // Incremented once per response, on the last staged item, so
                                    // sectionCount is the number of sections appended since the
                                    // last reset.
                                    sectionCount = sectionCount + 1;
                            }

                            // Earlier items in the batch see the previous count, but the inner k
                            // check limits slots to the last item, which sees the updated count.
                            // Only counts 1 and 3 pass, so the first and third sections end with
                            // an ad row and later sections get none.
                            if (sectionCount <= 5) {
                                Log.e("array","arraycategorydatawithnid"+batch.size());
                                if ((sectionCount) % 2 != 0 ) {
                                    if(sectionCount != 5) {
                                        if (k == batch.size()-1) {
                                    // The ad unit comes from the feed response, and the adSlot
                                    // field carries it to the adapter. If no ad config arrived,
                                    // mpuAdUnit is null and the section gets no slot.
                                    if(mpuAdUnit!= null) {
                                        // The MPU unit id is passed to the AdConfig singleton
                                        // before it is stored on the row as adSlot.
                                        AdConfig.getInstance().loadAd(mpuAdUnit);

                                        batch.get(k).setAdSlot(mpuAdUnit);
                                    }
                                            // adPosition holds the list index of the row carrying the
                                            // ad, computed the same way as lastCategoryPosition above.
                                            batch.get(k).setAdPosition(articles.size());
                                    }
                                    }

                                }
                            }

                            Log.e("responseadd","====="+articles.size());
                            articles.add(batch.get(k));

                        }
                        // Cleared so the next section response starts with an empty stage.
                        batch.clear();


                }

                Log.e("response9","====="+adapter.getCount());


                // Notified once, after the whole section is appended, instead of once per row.
                adapter.notifyDataSetChanged();
                Log.e("responseeeeee","====="+adapter.getCount()+"\n"+articles.size());


                // Moving to the next title and resetting categoryIndex happen only on a
                // successfully parsed response.
                ++pageIndex;
                categoryIndex = 1;

            } catch (Exception e) {
                Log.e("exception","==="+e.getMessage());
                e.printStackTrace();
            }

    }
    /**
     * Shows the empty-state text, with a separate string for the "loophaiti" market, and hides the
     * list. It relies on context set in onAttach.
     */
    private void showNoData() {
        emptyText.setVisibility(View.VISIBLE);
        if(PreferenceHelper.getMarket(context).equals("loophaiti")){
            emptyText.setText(context.getResources().getString(R.string.no_data_haiti));

        }else {
            emptyText.setText(context.getResources().getString(R.string.data_not_available));

        }
        feedList.setVisibility(View.GONE);
        AppController app = (AppController) context.getApplicationContext();
        app.setupTextView(emptyText);
    }

    /**
     * method for get the parsley title and hit the parsley api for get the
     * parsley article data
     */
    public void loadParselyPosts() {
        Log.e("Apicall","categorymyfeed");


        /**
         * show progress when first time load the data
         */
        try {

            // The dialog is created and shown only when none exists yet; once a dialog exists,
            // later pages load without showing it again.
            if (progressDialog == null) {
                progressDialog = AppUtils.showProgressDialog(getActivity());
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Set before the request so onScroll, which fires repeatedly, does not queue a second page
        // for the same index.
        loading = true;
        String secret = prefs.getSecret();

            String titleKey = "parsly_title";

        ArrayList<String> title;
        // Section titles are stored under "parsly_title", and pageIndex selects one; onScroll only
        // calls this while pageIndex is at most the title count minus one.
        title = prefs.loadItems(titleKey);
        String category=    title.get(pageIndex);

        Log.e("section", "=="+category);
        try {
            // UTF-8 URL encoding keeps the title usable as a query value; for example "Top News"
            // becomes "Top+News".
            category = URLEncoder.encode(category, "utf-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();

        }

        // With an empty title or site id no request is sent and loading stays true, so scroll
        // paging pauses until a feed load clears it.
        if(!category.isEmpty()){
            String siteId = prefs.getSiteId();

        if(!siteId.isEmpty()){
            // Every section asks for page 1 of its ten most-viewed posts over the last 24 hours;
            // paging moves across sections, not across pages of one section.
            String url = WebServiceURL.SERVER + "v2/analytics/posts?apikey=" + siteId + "&secret=" + secret
                    + "&endpoint=/analytics/posts&sort=views&limit=10&page=1&section=" + category.trim()
                    + "&period_start=24h";
            // keep the api credentials out of the log
            Log.e("ParslyCategory=====",url.substring(url.indexOf("&endpoint=")));

            // Volley delivers both listeners on the main thread, so the response handler can
            // update the adapter and views directly.
            Request<String> stringRq =
                    new StringRequest(url,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    handleFeedResponse(response);
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {

                                    /**
                                     * dismiss the dialog if it is already show
                                     */
                                    if(progressDialog != null && progressDialog.isShowing() ){
                                        progressDialog.dismiss();
                                    }

                                    // networkResponse is null for timeouts and connection
                                    // failures. Those show nothing.
                                    loading = false;
                                    NetworkResponse response = error.networkResponse;

                                    if(response != null ) {
                                        // 503 opens the maintenance dialog and casts context to
                                        // Activity; any other HTTP error shows a toast and stops
                                        // the swipe spinner.
                                        if (response.statusCode == 503) {
                                            dialogHelper.showMaintenanceDialog(context.getResources().getString(R.string.loop_maintenance), (Activity) context);
                                        } else {
                                            Toast.makeText(context, "No data is currently available. Please pull to refresh", Toast.LENGTH_SHORT).show();
                                            swipeRefresh.setRefreshing(false);
                                        }
                                    }

                                }
                            });
            // 30-second timeout, one retry, and a backoff multiplier of 1, so the retry also waits
            // up to 30 seconds.
            stringRq.setRetryPolicy(new DefaultRetryPolicy(30000,
                    1,
                    1f));
            // Built from the application context so the queue does not hold the Activity, and
            // reused for every later page.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(context.getApplicationContext());
            }
            requestQueue.add(stringRq);
        }
        }
    }

    /**
     * call the loop myfeed api and get the json response
     */
    public void loadFeed(final String mode) {


        Log.e("Apicall","myfeed");
        try {

            if (!mode.equals("IsLoad")){

                if(progressDialog == null){
                    progressDialog = AppUtils.showProgressDialog(getActivity());
                    progressDialog.show();

                }else
                {
                    progressDialog.show();
                }


            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        loading = true;


        // The market from preferences selects the feed; Retrofit on Android runs the callback on
        // the main thread, which lets it touch the views.
        Call call = apiService.getMyFeed(PreferenceHelper.getMarket(context));

        call.enqueue(new Callback() {

            @Override
            public void onResponse(Call call1, retrofit2.Response response) {


                if (!mode.equals("IsLoad")){
                    if(progressDialog != null && progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                }
                loading = false;
                swipeRefresh.setRefreshing(false);
                if(response.isSuccessful()) {
                    if (response.body() != null){
                        loading = false;
                        swipeRefresh.setRefreshing(false);
                        try {

                            if(progressDialog != null && progressDialog.isShowing()){
                                progressDialog.dismiss();
                            }
                            loading = false;
                            swipeRefresh.setRefreshing(false);
                            JSONArray myFeedData = null;
                            JSONObject jsonObj  = null;
                            JSONArray parslyArray = null;
                            // Any JSON problem from here on, including a missing "success" or
                            // "data" key, lands in the catch that shows the pull-to-refresh toast.
                            JSONObject dataObj = new JSONObject(response.body().toString());
                            Boolean isSuccess = dataObj.getBoolean("success");
                            if (isSuccess) {
                                if(dataObj.getJSONObject("data") != null){
                                    jsonObj = dataObj.getJSONObject("data");
                                    // myfeed rows take precedence. If myfeed is empty but
                                    // parselyConfig has entries, no rows are added and no empty
                                    // state is shown, leaving the list to section paging. If both
                                    // are empty, showNoData runs.
                                    if (jsonObj.getJSONArray("myfeed") != null && jsonObj.getJSONArray("myfeed").length() > 0) {
                                        myFeedData = jsonObj.getJSONArray("myfeed");
                                    }else if (jsonObj.getJSONArray("parselyConfig") != null && jsonObj.getJSONArray("parselyConfig").length()>0){

                                    }else {
                                        showNoData();
                                    }

                                    if (jsonObj.has("android_ads")){
                                        JSONArray  adArray = jsonObj.getJSONArray("android_ads");


                                        if(adArray.length() > 0) {

                                            // Each entry overwrites both ids, so the last entry
                                            // wins. optString returns "" for a missing key, so the
                                            // ids become non-null once android_ads is present.
                                            for (int k = 0; k < adArray.length(); k++) {
                                                mpuAdUnit = adArray.getJSONObject(k).optString("mobile_mpu_ads");

                                                lpAdUnit = adArray.getJSONObject(k).optString("mobile_lp_ads");


                                            }

                                        }}
                                    if (jsonObj.has("weather") && jsonObj.optString("weather") != null) {
                                        String weatherData = jsonObj.optString("weather");
                                        // Weather text is written straight into MainActivity's
                                        // static tempText.
                                        MainActivity.tempText.setText(weatherData);

                                    }
                                    if (jsonObj.has("contact_us") && jsonObj.optString("contact_us") != null) {
                                        String contact =jsonObj.optString("contact_us");
                                        prefs.setContact(contact);

                                    }
                                    // Only the first parselyConfig entry is read; its site id and
                                    // secret are what loadParselyPosts builds the section URL
                                    // from.
                                    if (jsonObj.has("parselyConfig")) {
                                        try {
                                            parslyArray = jsonObj.getJSONArray("parselyConfig");
                                            prefs.setSiteId(parslyArray.getJSONObject(0).optString("site_id"));
                                            prefs.setSecret(parslyArray.getJSONObject(0).optString("secret"));

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // articles is cleared only when myfeed has rows; otherwise the
                                    // list keeps whatever callers left in it. For three rows,
                                    // index 0 gets dividerFlag and index 2 gets
                                    // categoryDividerFlag.
                                    if (myFeedData != null && myFeedData.length() > 0) {
                                        articles.clear();
                                        for (int j = 0; j < myFeedData.length(); ++j) {
                                            Article3 article = null;
                                            article = new Article3(myFeedData.getJSONObject(j));
                                            // The first item is flagged through dividerFlag and the
                                            // last through categoryDividerFlag. The same item gets both when
                                            // there is a single entry.
                                            if(j == 0){
                                                article.setDividerFlag("true");
                                            }
                                            if (j == myFeedData.length()-1) {
                                                article.setCategoryDividerFlag("true");
                                            }
                                            article.setSequence(1);

                                            articles.add(article);
                                        }



                                    }
                                    // The old banner is removed first, so adsFrame holds at most
                                    // one banner from this fragment; setMargins takes pixels,
                                    // giving 20px above and below.
                                    if(lpAdUnit != null){
                                        MainActivity.addMyFeedText.setVisibility(View.VISIBLE);

                                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                                LinearLayout.LayoutParams.MATCH_PARENT,
                                                LinearLayout.LayoutParams.WRAP_CONTENT
                                        );
                                        params.setMargins(0,20,0,20);

                                        if(adView != null) {
                                            MainActivity.adsFrame.removeView(adView);
                                        }
                                        adView = new AdView(context);
                                        adView.setAdSize(AdSize.BANNER);
                                        adView.setAdUnitId(lpAdUnit);
                                        adView.setBackgroundColor(Color.TRANSPARENT);
                                        AdRequest adRequest = new AdRequest.Builder().build();
                                        adView.setLayoutParams(params);
                                        MainActivity.adsFrame.addView(adView);
                                        adView.loadAd(adRequest);

                                    }
                                    Log.e("arraymy", "feed"+String.valueOf(articles) );
                                    // The list is made visible and the empty text hidden after
                                    // every successful parse of the data object.
                                    feedList.setVisibility(View.VISIBLE);
                                    emptyText.setVisibility(View.GONE);
                                    adapter.notifyDataSetChanged();
                                }

                            } else {

                                showNoData() ;
                            }
                        } catch (JSONException e) {
                            Toast.makeText(context, "No data is currently available. Please pull to refresh", Toast.LENGTH_SHORT).show();
                            swipeRefresh.setRefreshing(false);
                            e.printStackTrace();
                        }

                    }}else if (response.code() == 503) {
                    dialogHelper.showMaintenanceDialog(context.getResources().getString(R.string.loop_maintenance),(Activity) context);
                }else {
                    showNoData();
                }

            }

            @Override
            public void onFailure(Call call1, Throwable t) {
                // On transport failure the dialog is dismissed, loading is cleared and the
                // swipe spinner is stopped.
                loading = false;
                swipeRefresh.setRefreshing(false);
                if (!mode.equals("IsLoad")){
                    if(progressDialog != null && progressDialog.isShowing()){
                        progressDialog.dismiss();
                    }
                }


            }
        });

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Cached because the network callbacks, showNoData and the request queue all need a
        // Context outside the view lifecycle calls.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public View onCreateView( final LayoutInflater inflater, final ViewGroup container,
                              Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_feed, container, false);

        /**
         * initialize the preference store
         */
        prefs = new PreferenceStore(getContext());

        apiService = ApiClient.getClient(context).create(ApiService.class);

        // The trace gets one attribute and one metric increment and is stopped at the end of this
        // method.
        trace = FirebasePerformance.getInstance().newTrace("MyFeed_Screen");
        trace.start();
        trace.putAttribute("MyFeed_Android_loop_4","MyFeed");
        trace.incrementMetric("MyFeed_Android_loop_4", 1);
        String myfeed_data = trace.getAttribute("MyFeed_Android_loop_4");
        Map<String, String> customData = trace.getAttributes();
        analytics = FirebaseAnalytics.getInstance(getActivity());

        // The analytics user id is set only for a logged-in user with a non-empty id.
        if(prefs.getLoginUserId() != null && !prefs.getLoginUserId().isEmpty()){
            analytics.setUserId(prefs.getLoginUserId());
        }
        // Caches the section-title count that onScroll uses as the paging limit; a missing or
        // empty list leaves the previous value.
        if(prefs.loadItems("parsly_title") != null){
            if(prefs.loadItems("parsly_title").size() > 0) {
                parslyTitleCount = prefs.loadItems("parsly_title").size();
            }
        }
        dateFormat = new SimpleDateFormat("dd-mm-yyyy");

        initViews(view);
        ((MainActivity) getActivity()).setTabSelectListener(new MainActivity.TabSelectListener() {
            @Override
            public void onSelect(String mode) {
                pageIndex = 0;
                categoryIndex = 1;

                sectionCount = 0;
                if(prefs.loadItems("parsly_title") != null){
                    if(prefs.loadItems("parsly_title").size() > 0) {
                        parslyTitleCount = prefs.loadItems("parsly_title").size();
                    }
                }

                if (mode.equals("yes")) {
                    if (dialogHelper.isNetworkAvailable()) {
                        swipeRefresh.setRefreshing(false);
                        loadFeed("");
                    } else {
                        dialogHelper.showNoInternetToast(context);
                    }
                }



            }
        });
        // The first load shows the progress dialog, because mode is not "IsLoad"; offline, only a
        // toast is shown and the list stays empty.
        if (dialogHelper.isNetworkAvailable()) {
            articles.clear();

            pageIndex = 0;
            sectionCount = 0;

            loadFeed("");
        } else {
            dialogHelper.showNoInternetToast(context);
        }

        // Pull-to-refresh clears the rows, resets pageIndex and sectionCount, logs a page event,
        // and reloads without the dialog. categoryIndex needs no reset here, since each parsed
        // section response resets it.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (dialogHelper.isNetworkAvailable()) {
                    articles.clear();
                    pageIndex = 0;
                    sectionCount =0;
                    //Add tracker code for refresh api
                    Bundle params = new Bundle();
                    params.putString("cat_id", "");
                    params.putString("category_name", "myfeed");
                    params.putString("Market", "CB");
                    params.putString("location", PreferenceHelper.getMarket(getContext()));
                    params.putString("node_id", "");
                    params.putString("node_type", "");
                    params.putString("page_title", "myfeed");
                    params.putString("page_name", "myfeed");
                    params.putString("search_key", "");
                    params.putString("content_type", "news article");
                    analytics.logEvent("loop_page", params);

                    loadFeed("IsLoad");
                    // A new adapter over the same articles list replaces the old one. Its click
                    // handler matches initViews, except that sequence 2 rows simply fall through.
                    adapter = new FeedAdapter(getActivity(), articles, new FeedAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            if (articles.size() > 0) {
                                if (articles.get(position).getSequence() == 2) {


                                }else{
                                    PreferenceHelper.savePage(getContext(), "MyFeedScreen");
                                    Intent i = new Intent(getActivity(), ArticleDetailActivity.class);
                                    i.putExtra("NodeId",articles.get(position).getNid());
                                    getActivity().startActivity(i);
                                }

                            }
                        }
                    });
                     feedList.setAdapter(adapter);

                } else {
                    swipeRefresh.setRefreshing(false);
                    dialogHelper.showNoInternetToast(context);
                }
            }
        });
        trace.stop();
        return view;

    }
    @Override
    public void onDestroy() {
        // Nulling the dialog means a new one would be created if the fragment loaded again.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (requestQueue != null) {
            // Stopping the queue halts its dispatchers; nulling it makes loadParselyPosts build a
            // fresh queue on next use.
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // setting category for analytics events

        /**
         * pass the data to analytics for tracking
         */
        Bundle params = new Bundle();
        params.putString("cat_id", "");
        params.putString("category_name", "myfeed");
        params.putString("Market", "CB");
        params.putString("location", PreferenceHelper.getMarket(getContext()));
        params.putString("node_id", "");
        params.putString("node_type", "");
        params.putString("page_title", "myfeed");
        params.putString("page_name", "myfeed");
        params.putString("search_key", "");
        params.putString("content_type", "news article");
        analytics.logEvent("loop_page", params);
        // assign the listener for the list view
        feedList.setOnScrollListener(this);

    }


    /**
     * call when user scroll the listview and get the firstVisible item , visibleItemCount and
     * totalItemCount and check that total item is equal to all items
     * then call parsly api and get paginated data
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        // When lastInScreen equals totalItemCount, the last row is on screen. For example, first 8
        // plus 4 visible out of 12 gives 12, which triggers a load.
        int lastInScreen = firstVisibleItem + visibleItemCount;

        if(dialogHelper.isNetworkAvailable()) {
            // With three stored titles, pages load for pageIndex 0, 1 and 2, and then this check
            // fails for good until a reset.
            if ((lastInScreen == totalItemCount) && (!loading) && (parslyTitleCount - 1 >= pageIndex)) {
                Log.e("scroll","called");
                loadParselyPosts();
            }
        } else {
            // onScroll fires often, so offline this toast can appear on every scroll callback.
            dialogHelper.showNoInternetToast(context);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();

    }
}
