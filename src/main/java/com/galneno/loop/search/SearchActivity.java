/*
 * Runs a search screen over a SearchView. Typed or picked queries of at least three characters go
 * to the search API through loadResults, and the returned articles fill the results list shared
 * with ArticleAdapter. Submitted queries are also kept in a local history table, capped at ten
 * rows, which feeds the suggestion list through SuggestionAdapter. Paging state lives in the
 * fields page, lastPage and isLoading: each loadResults call raises isLoading, a successful
 * response clears it and records lastPage, and the scroll listener then asks for page + 1 once the
 * last item is on screen. Empty or failed responses switch the screen to the no-results views.
 */
package com.galneno.loop.search;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galneno.loop.R;
import com.galneno.loop.common.AppController;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.mparticle.MPEvent;
import com.mparticle.MParticle;

import base.BaseActivity;

import app.util.AppSession;
import app.util.AppUtils;
import app.util.PreferenceHelper;
import app.util.PreferenceStore;

import events.AnalyticsEvent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;


import org.json.JSONArray;
import org.json.JSONObject;

import tracking.AnalyticsTracker;

import api.ApiClient;
import api.ApiService;

import support.SearchHistoryDb;
import article.Article;
import article.ArticleAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SearchActivity extends BaseActivity {
    RecyclerView resultList;
    RecyclerView suggestionList;
    SearchView searchView;
    ArticleAdapter resultAdapter;
    SuggestionAdapter suggestionAdapter;
    LinearLayoutManager resultLayoutManager;
    LinearLayoutManager suggestionLayoutManager;
    SearchHistoryDb historyDb;
    TextView resultsHeaderText;
    ImageView searchIcon;
    Button searchButton;
    TextView cancelText;
    TextView suggestionText, suggestionOneText, suggestionTwoText, noSuggestionText;
    Context context;
    PreferenceStore userSession;
    /**
     * This is the list handed to ArticleAdapter in onCreate, so loadResults changes it in place
     * and then notifies the adapter instead of replacing it.
     */
    ArrayList<Article> results;
    ArrayList<String> recentSearches;
    String tag = "SearchActivity";
    AppSession sessionHelper;
    TextView noDataText;
    /**
     * A snapshot of the result layout is taken on each scroll event. The next page is asked for
     * when firstVisiblePosition + visibleItemCount equals totalItemCount; for example, items 15 to
     * 19 shown out of 20 gives 15 + 5 = 20.
     */
    private int visibleItemCount, totalItemCount, firstVisiblePosition;
    /**
     * Starts true and is set true again by every loadResults call. Only a response that reports
     * success sets it false, and the scroll listener fetches no further page while it is true.
     */
    private boolean isLoading = true;
    /**
     * page is the page last requested. lastPage is the last_page value of the newest parsed
     * response: 0 until one arrives and 0 when the key is missing. Scroll paging is active only
     * while lastPage > page.
     */
    int page = 1, lastPage = 0, requestedPage = 0;
    /**
     * Created on the first loadResults call and reused by later ones.
     */
    ProgressDialog progressDialog;
    ApiService searchService;
    AppUtils networkHelper;
    FirebaseAnalytics analytics;

    /**
     * @param inContext - Context parameter.
     * @param view - view parameter.
     * hideKeyboard() - method to hide the soft keyboard.
     * */
    private void hideKeyboard(Context inContext, View view) {
        // Any exception thrown here is swallowed, so the caller goes on, for example to
        // onBackPressed.
        try {
            InputMethodManager imm = (InputMethodManager) inContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        catch (Exception e) {
        }
    }

    /**
     * @param inContext - Context parameter.
     * @return boolean - Return either true or false.
     * isKeyboardShown() - method to check the keyboard is opened or closed.
     * */
    private boolean isKeyboardShown(Context inContext) {

        // Check if soft-keyboard is being shown
        InputMethodManager imeManager = (InputMethodManager) inContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // Return true if soft-keyboard is being shown
        if (imeManager.isAcceptingText()) {
            // isAcceptingText is true while the input method is connected to a text editor, and
            // that is taken as the sign that the keyboard is up; callers hide the keyboard only in
            // that case.
            Log.i(tag,"Software Keyboard was shown");
            return true;
        } else {
            Log.i(tag,"Software Keyboard was not shown");
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Paging state is reset on each creation, so a new screen starts from the first page.
        page = 1;
        lastPage = 0;
        requestedPage = 0;
        // networkHelper is used later for the network checks in the scroll and suggestion
        // listeners and for the maintenance dialog.
        networkHelper = new AppUtils(SearchActivity.this);
        userSession = new PreferenceStore(SearchActivity.this);
        // use a light status bar
        networkHelper.setLightStatusBar(SearchActivity.this);
        //set the editview Icon
        searchIcon = findViewById(R.id.img_search1);
        searchButton = findViewById(R.id.img_search);
        // Only searchIcon is hidden; searchButton stays visible and acts as a back button below.
        searchIcon.setVisibility(View.GONE);
        //initialize network service
        searchService = ApiClient.getClient(this).create(ApiService.class);
        sessionHelper = new AppSession(this);
        // initialize analytics
        analytics = FirebaseAnalytics.getInstance(this);
        context = SearchActivity.this;
        results = new ArrayList<Article>();
        recentSearches = new ArrayList<String>();
        resultLayoutManager = new LinearLayoutManager(this);
        suggestionList = findViewById(R.id.rv_search_list_sugession);
        searchView = findViewById(R.id.searchview);
        resultsHeaderText = findViewById(R.id.tv_search_result);
        noSuggestionText = findViewById(R.id.tv_no_suggestion_data);
        cancelText = findViewById(R.id.txt_cancel);
        suggestionText = findViewById(R.id.tv_suggestion);
        suggestionOneText = findViewById(R.id.tv_suggestion_one);
        suggestionTwoText = findViewById(R.id.tv_suggestion_two);
        noDataText = findViewById(R.id.tv_no_search_data);
        resultList = findViewById(R.id.rv_search_list);
        // This second instance replaces the one made above and is the one attached to resultList
        // and read by the scroll listener.
        resultLayoutManager = new LinearLayoutManager(this);
        suggestionLayoutManager = new LinearLayoutManager(this);
        resultList.setLayoutManager(resultLayoutManager);
        suggestionList.setLayoutManager(suggestionLayoutManager);
        resultAdapter = new ArticleAdapter(SearchActivity.this, results);
        resultList.setAdapter(resultAdapter);
        resultList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scroll paging runs only while the last response said more pages exist. For
                // example, with lastPage 3 and page 1, pages 2 and 3 load on scrolling; at page 3
                // the check fails and scrolling stops fetching.
                if(lastPage>page) {
                    visibleItemCount = resultLayoutManager.getChildCount();
                    totalItemCount = resultLayoutManager.getItemCount();
                    firstVisiblePosition = resultLayoutManager.findFirstVisibleItemPosition();
                    if (networkHelper.isNetworkAvailable()) {
                        // isLoading keeps repeated scroll events at the list end from asking for
                        // another page while a request is still pending.
                        if ((firstVisiblePosition + visibleItemCount == totalItemCount) && !isLoading) {
                            // page is advanced before the call, so loadResults appends the new
                            // rows instead of clearing. The query is read from the SearchView at
                            // that moment.
                            page++;
                            loadResults(searchView.getQuery().toString(),page);
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // searchButton and cancelText both hide the keyboard first and then leave the screen
        // through onBackPressed.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(SearchActivity.this, cancelText);
                onBackPressed();
            }
        });
        SearchManager searchManager = (SearchManager)getSystemService(Context.SEARCH_SERVICE);
        // The SearchView is bound to this activity's searchable configuration and forced open,
        // since setIconified(false) expands it at once.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setIconifiedByDefault(false);
        searchView.setIconified(false);
        // The loophaiti market gets French texts and every other market gets English ones, a split
        // repeated in the toasts and headers below.
        if(PreferenceHelper.getMarket(getApplicationContext()).equals("loophaiti")){
            cancelText.setText("Annuler");
            searchView.setQueryHint("Cherche ici");
        }else{
            searchView.setQueryHint("Search here");
        }
        // search_src_text is the text field inside the SearchView; it is reached here to set its
        // input rules.
        AutoCompleteTextView searchTextView = (AutoCompleteTextView) searchView.findViewById(R.id.search_src_text);
        searchTextView.setThreshold(0);
        searchTextView.setFocusable(true);
        searchTextView.setTextColor (getResources().getColor(R.color.app_dark_blue));
        // DigitsKeyListener limits typing to the letters, digits, space and symbols listed; any
        // other character is dropped.
        searchTextView.setKeyListener (DigitsKeyListener.getInstance("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890@!#$%^&*\\\"_:? "));
        // Setting the raw input type after the key listener keeps a text keyboard, because
        // setKeyListener with a DigitsKeyListener switches the field to that listener's numeric
        // input type.
        searchTextView.setRawInputType(InputType.TYPE_CLASS_TEXT);
        searchTextView.setCursorVisible(true);
        //apply the font for search
        AppController appController = (AppController) context.getApplicationContext();
        appController.applyPoppinsRegular(cancelText);
        //fetch all history details and set into sugession adapter
        historyDb = new SearchHistoryDb(SearchActivity.this);
        // The suggestion list is built here only when the history has rows. With an empty table,
        // suggestionAdapter stays null until onQueryTextChange finds a match.
        Cursor c = historyDb.getAllSuggestions();
        if (c.getCount() > 0) {
            Log.i(tag, "all sugession set");
            suggestionAdapter = new SuggestionAdapter(c, SearchActivity.this, new SuggestionAdapter.SuggestionClickListener() {
                @Override
                public void onSuggestionClick(int viewId, String inSugession) {
                    // Passing false fills the field without submitting, so onQueryTextSubmit and
                    // its history update do not run for a picked suggestion.
                    searchView.setQuery(inSugession, false);
                    if(networkHelper.isNetworkAvailable()) {
                        page=1;
                        // The two tests together mean a length under three: 'ab' (2) shows the
                        // limit toast, while 'abc' (3) or anything longer is searched.
                        if (inSugession.length() != 3 && inSugession.length() <= 3) {
                            if(isKeyboardShown(context)) {
                                hideKeyboard(context, noDataText);
                            }
                            if(PreferenceHelper.getMarket(SearchActivity.this).equals("loophaiti")){
                                Toast.makeText(getApplicationContext(), context.getResources().getString(R.string.search_limit_haiti), Toast.LENGTH_LONG).show();
                            }else{
                                Toast.makeText(getApplicationContext(), context.getResources().getString(R.string.search_limit), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            loadResults(inSugession, page);
                        }
                    }else{
                        // Without a network, the pick only shows a toast; the field still holds
                        // the text set above.
                        if (PreferenceHelper.getMarket(SearchActivity.this).equals("loophaiti")){
                            Toast.makeText(SearchActivity.this, "Réseau introuvable!",Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(SearchActivity.this, getResources().getString(R.string.internet_not_available),Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            suggestionList.setVisibility(View.VISIBLE);
            suggestionList.setAdapter(suggestionAdapter);
        }
        cancelText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.d(tag, "Search cancel button clicked");
                hideKeyboard(SearchActivity.this, cancelText);
                onBackPressed();
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String inQuery) {
                // An empty submit skips everything and returns true.
                if (!inQuery.isEmpty()) {
                    hideKeyboard(getApplicationContext(), cancelText);
                    Log.d(tag, "query leth=" + inQuery.length());
                    // This is the same rule as for suggestion clicks: fewer than three characters
                    // only shows the limit toast.
                    if (inQuery.length() <= 3 && inQuery.length() != 3) {
                        if (PreferenceHelper.getMarket(getApplicationContext()).equals("loophaiti")) {

                            Toast.makeText(getApplicationContext(), context.getResources().getString(R.string.search_limit_haiti), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getApplicationContext(), context.getResources().getString(R.string.search_limit), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Log.i(tag, "onSuggestionClick api call here=" + inQuery);
                        // A Firebase performance trace wraps the analytics calls below and is
                        // stopped just before the search starts.
                        Trace myTrace = FirebasePerformance.getInstance().newTrace("Search_clicked");
                        myTrace.start();
                        myTrace.putAttribute("Search_Android_loop_4", inQuery);
                        myTrace.incrementMetric("Search_Android_loop_4", 1);
                        myTrace.getAttribute("Search_Android_loop_4");
                        myTrace.getAttributes();
                        Log.e("searchquery","======"+ inQuery);
                        // The same search is reported four ways, each tagged with the query and
                        // market: as a loop_page Firebase Analytics event, to AnalyticsTracker, to
                        // mParticle and through AnalyticsEvent.
                        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(SearchActivity.this);
                        Bundle params = new Bundle();
                        params.putString("cat_id", "");
                        params.putString("category_name", "search");
                        params.putString("Market", "CB");
                        params.putString("location", PreferenceHelper.getMarket(SearchActivity.this));
                        params.putString("node_id", "");
                        params.putString("node_type", "");
                        params.putString("page_title", "search");
                        params.putString("page_name", "search");
                        params.putString("search_key", inQuery);
                        params.putString("content_type", "news article");
                        mFirebaseAnalytics.logEvent("loop_page", params);
                        HashMap<String, String> data = new HashMap<>();
                        data.put("title", "Search");
                        data.put("page_title", "Search");
                        data.put("origin", "Android");
                        data.put("Market", "CB");
                        data.put("search_key", inQuery);
                        data.put("Location", PreferenceHelper.getMarket(SearchActivity.this));
                        AnalyticsTracker.track("custom." + "Search", data);
                        // The user id is set on Firebase only when a non-empty login id is stored.
                        if (userSession.getLoginUserId() != null && !userSession.getLoginUserId().isEmpty()) {
                            mFirebaseAnalytics.setUserId(userSession.getLoginUserId());
                        }
                        Map<String, String> eventAttributes = new HashMap<String, String>();
                        eventAttributes.put("name", "Search");
                        eventAttributes.put("full_text", inQuery);

                        MPEvent event = new MPEvent.Builder("Search_clicked_Android_loop_4", MParticle.EventType.Navigation)
                                .customAttributes(eventAttributes)
                                .build();
                        MParticle.getInstance().logEvent(event);
                        // upload sends the queued mParticle events, including the one just logged.
                        MParticle.getInstance().upload();
                        AnalyticsEvent evt = new AnalyticsEvent("Search_clicked_Android_loop_4");
                        evt.addAttribute("name", "Search")
                                .addAttribute("full_text", inQuery).send(SearchActivity.this);
                        myTrace.stop();
                        // page is reset to 1, so loadResults clears the old results before adding
                        // the new ones.
                        suggestionList.setVisibility(View.GONE);
                        page = 1;
                        Log.d(tag, "query leth=" + inQuery.length());
                        // The trimmed text is used both for the request and for the history lookup
                        // and insert below.
                        loadResults(inQuery.trim(), page);
                        Cursor cFindExitQuery = historyDb.findSuggestion(inQuery.trim());
                        // A query already in the history is not inserted again, and the method
                        // falls through to return true.
                        if (cFindExitQuery.getCount() != 0) {
                            Log.i("Search", "find already");
                        } else {
                            Cursor c = historyDb.getAllSuggestions();
                            Log.i(tag, "c all count=" + c.getCount());
                            //insert new value
                            if (c.getCount() < 10) {
                                Log.i(tag, "c all count >10 so insert");
                                long result = historyDb.insertSuggestion(inQuery.trim());
                                //if record inserted or deleted in db closed keyboard
                                searchView.clearFocus();
                                // A result of -1 from insertSuggestion makes the listener return
                                // false, which leaves the submit to the SearchView's default
                                // handling.
                                return result != -1;
                            } else {
                                // At ten rows or more, every _id is collected so that the row with
                                // the smallest id can be removed before the insert. For example,
                                // ids 4 to 13 lose 4, and the table is back to ten rows after the
                                // insert.
                                ArrayList<Integer> myid = new ArrayList<>();
                                Log.i(tag, "else c all count >10 so not insert");
                                if (c.getCount() > 0) {
                                    myid.clear();
                                    // The fresh cursor sits before its first row, so moveToNext
                                    // visits each row once.
                                    while (c.moveToNext()) {
                                        Log.i(tag, "i count=" + c.getColumnCount());
                                        Log.i(tag, "c id=" + c.getString(c.getColumnIndex("_id")));
                                        // _id is read as a string and parsed, so a non-numeric
                                        // value would throw NumberFormatException out of the
                                        // listener.
                                        myid.add(Integer.parseInt(c.getString(c.getColumnIndex("_id"))));
                                    }
                                }
                                if (myid.size() > 0) {
                                    Log.i(tag, "Myid size=" + myid.size());
                                    //find min id Minvalue
                                    int minId = Collections.min(myid);
                                    //find index of minId and set into minIndex
                                    int minIndex = myid.indexOf(minId);
                                    Log.i(tag, "min indexvalue=" + minIndex);
                                    int deletedId = myid.get(minIndex);
                                    Log.i(tag, "min deletedid=" + deletedId);
                                    //delete min id row from table
                                    historyDb.deleteSuggestion(deletedId);
                                    //after delete min id row than insert new record
                                    long result = historyDb.insertSuggestion(inQuery.trim());
                                    //if record inserted or deleted in db closed keyboard
                                    searchView.clearFocus();
                                    return result != -1;
                                }
                            }
                        }
                    }
                }
                // Reached for an empty query, a too-short query or a query already stored.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String inQuery) {
                String inQuery1 = inQuery.trim();
                try {
                    inQuery1 = URLEncoder.encode(inQuery1, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Any change to the text hides the results and no-data views, so earlier results
                // disappear while the user edits.
                noDataText.setVisibility(View.GONE);
                resultList.setVisibility(View.GONE);
                resultsHeaderText.setVisibility(View.GONE);
                // The lookup uses the untrimmed text as typed.
                Cursor cFindExitQuery = historyDb.findSuggestion(inQuery);
                if (cFindExitQuery.getCount() != 0) {
                    // A new adapter replaces the old one on each matching change. Its click
                    // handler loads page 1 at once, without the network and length checks of the
                    // adapter built in onCreate.
                    suggestionAdapter = new SuggestionAdapter(cFindExitQuery, SearchActivity.this, new SuggestionAdapter.SuggestionClickListener() {
                        @Override
                        public void onSuggestionClick(int viewId, String inSugession) {
                            searchView.setQuery(inSugession, false);
                            page=1;
                            loadResults(inSugession,1);

                        }
                    });
                    suggestionList.setVisibility(View.VISIBLE);

                    suggestionList.setAdapter(suggestionAdapter);
                    // true marks the change as handled. With no match, false is returned and the
                    // suggestion list keeps whatever it showed before.
                    return true;
                }
                return false;
            }
        });
        searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionSelect(int position) {
                Log.i(tag, "onSuggestionSelect pos=" + position);
                return false;
            }

            @Override
            public boolean onSuggestionClick(int position) {
                Log.i(tag, "onSuggestionClick=" + position);
                // The row comes from the SearchView's own suggestions adapter; it is cast to
                // SQLiteCursor and must have a suggestion column.
                CursorAdapter selectedView = searchView.getSuggestionsAdapter();
                SQLiteCursor cursor = (SQLiteCursor) selectedView.getItem(position);
                int index = cursor.getColumnIndex("suggestion");
                searchView.setQuery(cursor.getString(index), false);
                if(isKeyboardShown(context)){
                    hideKeyboard(context, noDataText);
                }
                // An empty suggestion text does not start a search.
                if(!searchView.getQuery().toString().isEmpty()) {
                    suggestionList.setVisibility(View.GONE);
                    page = 1;
                    loadResults(searchView.getQuery().toString(), page);
                }
                return true;
            }
        });
    }

    /**
     * @param inNoSearch - the search query that returned no results.
     * showNoResults() -  show the no results views when the api returns no results.
     * */
    private void showNoResults(String inNoSearch) {
        // Switches to the empty state: the no-data text and three hint lines are shown, the
        // searched text appears quoted after the not-found text, and the result list and its
        // header are hidden.
        noDataText.setVisibility(View.VISIBLE);
        if(PreferenceHelper.getMarket(context).equals("loophaiti")){
            noDataText.setText(context.getResources().getString(R.string.haiti_no_resul));
            // The query is trimmed for display, so a search for ' rain ' is quoted as 'rain'.
            suggestionText.setText(context.getResources().getString(R.string.haiti_data_no_found)+"'"+ inNoSearch.trim()+"'");
            suggestionText.setVisibility(View.VISIBLE);
            suggestionOneText.setVisibility(View.VISIBLE);
            suggestionTwoText.setVisibility(View.VISIBLE);
            noSuggestionText.setVisibility(View.VISIBLE);
            suggestionOneText.setText(getString(R.string.haiti_suggestion_one));
            suggestionTwoText.setText(getString(R.string.haiti_suggestion_two));
        }else{
            noDataText.setText(context.getResources().getString(R.string.no_resul));
            suggestionText.setText(context.getResources().getString(R.string.data_not_found)+"'"+ inNoSearch.trim()+"'");
            suggestionText.setVisibility(View.VISIBLE);
            suggestionOneText.setVisibility(View.VISIBLE);
            suggestionTwoText.setVisibility(View.VISIBLE);
            noSuggestionText.setVisibility(View.VISIBLE);
            suggestionOneText.setText(getString(R.string.suggestion_one));
            suggestionTwoText.setText(getString(R.string.suggestion_two));
        }
        resultList.setVisibility(View.GONE);
        resultsHeaderText.setVisibility(View.GONE);
        // Fonts are applied on each call, because these views are reused between searches.
        AppController appController = (AppController) context.getApplicationContext();
        appController.applyPoppinsRegular(noDataText);
        appController.applyBodyFont(suggestionText);
        appController.applyBodyFont(suggestionOneText);
        appController.applyBodyFont(suggestionTwoText);
    }

    /**
     * @param inQuery - get search data param ,search query
     * @param inPage - the page to request when not on the first page.
     * loadResults() -  call api and load results .
     * */
    private void loadResults(String inQuery,int inPage) {
        // Every search first hides the suggestion list and, if it is up, the keyboard.
        suggestionList.setVisibility(View.GONE);
        if(isKeyboardShown(context)){
            hideKeyboard(context, noDataText);
        }
        Call call;
        Log.i(tag, "search data=" + inQuery);
        //Progress dialog
        try {
            // The dialog is built once and shown again on later calls; a failure to show it is
            // only logged, and the search goes on.
            if (progressDialog == null) {
                progressDialog = AppUtils.showProgressDialog(this);
                progressDialog.show();
            } else {
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Raised before the request so that the scroll listener won't ask for another page in the
        // meantime.
        isLoading = true;
        // Both branches send the same number whenever the caller passes the field page, as each
        // caller in this class does; the one that passes 1 sets page to 1 first.
        if(page == 1) {
            call = searchService.search(PreferenceHelper.getMarket(this), inQuery.trim(), page);
        } else{
            call = searchService.search(PreferenceHelper.getMarket(this), inQuery.trim(), inPage);
        }
        Log.e("response", "====" + call);
        // enqueue runs the request off the main thread, and Retrofit on Android delivers the
        // callbacks on the main thread, which lets them touch views.
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call2, Response response) {
                //dismiss progress dialog when service gets response
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Log.e("response", "====" + response);
                if(response.isSuccessful()){
                    isLoading = false;
                    try{
                        if(response.body() != null){
                            // The body is turned into text and parsed as JSON. The shape read is a
                            // success field, then data.item holding last_page and a data array of
                            // articles.
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            String isSuccess = jsonObject.optString("success");
                            // optString gives an empty string when success is missing; any
                            // non-empty value is accepted, whatever its text.
                            if (isSuccess != null && !isSuccess.isEmpty()) {
                                JSONArray jsonArray = null;
                                if (jsonObject.getJSONObject("data") != null && jsonObject.getJSONObject("data").has("item")) {
                                    if(jsonObject.getJSONObject("data").getJSONObject("item") != null){
                                        JSONObject obj = jsonObject.getJSONObject("data").getJSONObject("item");
                                        if (obj != null) {
                                            // optInt yields 0 when last_page is missing, which
                                            // turns scroll paging off because page is at least 1.
                                            lastPage = obj.optInt("last_page");
                                            if(obj.getJSONArray("data") != null){
                                                jsonArray = obj.getJSONArray("data");
                                            }
                                            if (jsonArray != null && jsonArray.length() > 0) {
                                                // Only the first page clears the old list; later
                                                // pages are appended. For example, 10 rows on page 1
                                                // plus 10 on page 2 give 20.
                                                if(page == 1) {
                                                    results.clear();
                                                }
                                                Log.i(tag, "json jsonArraysearchdata=" + jsonArray.length());
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    // Each array entry becomes one Article built from
                                                    // its JSON object.
                                                    Article s = new Article(jsonArray.getJSONObject(i));
                                                    results.add(s);
                                                }
                                                if (results.size() > 0) {
                                                    Log.i(tag, "serach size=" + results.size());
                                                    resultList.setVisibility(View.VISIBLE);
                                                    noDataText.setVisibility(View.GONE);
                                                    AppController appController = (AppController) context.getApplicationContext();
                                                    appController.applyMerriweatherBoldAlt(resultsHeaderText);
                                                    resultsHeaderText.setVisibility(View.VISIBLE);
                                                    // Only the loophaiti market sets the header text
                                                    // here; other markets keep the text from the layout.
                                                    if(PreferenceHelper.getMarket(getApplicationContext()).equals("loophaiti")){
                                                        resultsHeaderText.setText("Résultats de recherche");
                                                    }
                                                    suggestionText.setVisibility(View.GONE);
                                                    suggestionOneText.setVisibility(View.GONE);
                                                    suggestionTwoText.setVisibility(View.GONE);
                                                    noSuggestionText.setVisibility(View.GONE);
                                                    resultAdapter.notifyDataSetChanged();
                                                }
                                            }else{
                                                //show the no results views when the response is empty
                                                showNoResults(inQuery);
                                            }
                                        }
                                    }else{
                                        //show the no results views when the response is empty
                                        showNoResults(inQuery);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any JSON error, such as a missing data key, ends here with a toast, and
                        // the current list stays as it was.
                        Log.i("Latest", "e.=" + e.toString());
                        Toast.makeText(context, "No data is currently available. Please pull to refresh", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    //dismiss progress dialog when service gets response
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // A 503 status opens the maintenance dialog; any other error status shows the
                    // no-results views.
                    if(response.code() == 503){
                        networkHelper.showMaintenanceDialog(getResources().getString(R.string.loop_maintenance),SearchActivity.this);
                    }else{
                        //show the no results views when the request was not successful
                        showNoResults(inQuery);
                    }
                }
            }
            @Override
            public void onFailure(Call call, Throwable t) {
                //dismiss progress dialog when the request fails
                if (progressDialog != null && progressDialog.isShowing()) {
                    // A transport failure only dismisses the dialog. isLoading stays true, so
                    // scrolling fetches no further page until a later search succeeds.
                    progressDialog.dismiss();
                }
            }
        });
    }
}
