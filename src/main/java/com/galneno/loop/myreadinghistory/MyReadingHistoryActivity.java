/*
 * Shows the signed-in user's reading history for the current market after syncing it with the
 * server. onCreate prepares helpers and calls init, which loads local entries with sync status 0,
 * binds views and, when online, calls syncReadingHistory. That method posts those entries, keeps
 * returned articles whose category is in the stored "NewList" list, replaces the user's stored
 * rows with them and fills the RecyclerView; other articles go to fetchArticleById. Both requests
 * share one progressDialog, dismissed and nulled by whichever callback runs, and both react to a
 * 401 by clearing the session and opening the login screen.
 */
package com.galneno.loop.myreadinghistory;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galneno.loop.R;
import com.galneno.loop.activity.MyReadingLoginActivity;
import com.galneno.loop.model.NotificationItem;
import com.galneno.loop.roomdatabase.Mylist.AppDatabase;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import api.ApiClient;
import api.ApiService;

import app.util.AppSession;
import app.util.AppUtils;
import app.util.PreferenceHelper;
import app.util.PreferenceStore;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.readinghistory.ArticleListAdapter;
import app.readinghistory.ReadingHistoryEntry;

public class MyReadingHistoryActivity extends AppCompatActivity {

    ProgressDialog progressDialog;

    PreferenceStore session;
    ArticleListAdapter adapter;
    LinearLayoutManager layoutManager;
    RecyclerView recyclerView;
    ImageView backButton;
    /**
     * Static, so these two views point at the ones bound by the most recently initialised
     * instance; the sync callback switches between them and the list.
     */
    public static TextView noDataText;
    public static LinearLayout listContainer;
    AppSession appSetup;
    TextView titleView;
    FirebaseAnalytics analytics;
    /**
     * Articles from the sync reply that pass the category filter; refilled on each non-empty reply
     * and handed to the adapter.
     */
    private ArrayList<NotificationItem> readArticles;
    String logTag = "MyReadingHistoryActivity";
    AppUtils commonUtils;
    /**
     * Local rows loaded in init; each one becomes one object in the sync request body.
     */
    List<ReadingHistoryEntry> readingEntries;
    ApiService apiService;

    /**
     * Requests one article by node id, sending the same bearer token, user id and market as the
     * sync call. It is called once for each returned article whose category is outside the stored
     * list.
     */
    private void fetchArticleById(int nodeID) {
        try {
            String jwttoken = session.getUserTokenId();

            String nodeIDS=String.valueOf(nodeID);
            apiService.getArticleById("Bearer "+jwttoken,session.getLoginUserId(),PreferenceHelper.getMarket(this),nodeIDS).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> apiCall, Response<JsonObject> response) {
                    // The sync callback nulls the dialog before calling this method, so this check
                    // only acts if a new dialog was shown in between.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    if (response.isSuccessful()) {
                        // This block means the request was a success.
                        if(response.body()!=null) {
                            try {
                                JSONObject responseObj = new JSONObject(String.valueOf(response.body()));
                                Boolean getStatus = responseObj.getBoolean("success");
                                if (getStatus) {

                                }
                            } catch (Exception e) {
                                // ignored
                            }
                        }


                    } else {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        // A 401 carries a JSON error body. Its message is shown, and when the body
                        // also has authenticated and success, with success equal to "false" as
                        // text, the stored user id, token and username are cleared and the login
                        // screen opened.
                        if (response.code() == 401) {

                            JSONObject errors ;
                            try {
                                errors = new JSONObject();

                                JSONObject jsonObject = new JSONObject(response.errorBody().string());

                                JSONObject responseObj = new JSONObject(String.valueOf(jsonObject));
                                if(responseObj.has("message")) {
                                    String message = responseObj.getString("message");
                                    Toast.makeText(MyReadingHistoryActivity.this, message, Toast.LENGTH_LONG).show();
                                }
                                if (responseObj.has("authenticated") && responseObj.has("success")) {
                                    Log.d("===", "authenticated=");
                                    if (responseObj.has("success"))
                                        if (responseObj.getString("success").equals("false")) {
                                            Log.d("===", "authenticated false get");
                                            String authenticated = responseObj.getString("authenticated");

                                            session.setLoginUserId("");
                                            session.setUserTokenId("");
                                            session.setUsername("");
                                            Intent intentReg = new Intent(MyReadingHistoryActivity.this, MyReadingLoginActivity.class);
                                            startActivity(intentReg);
                                        }

                                }
                                // A nested error object is mapped to ErrorResponse with Gson; only
                                // the first message, trimmed, is shown, whatever the count.
                                if(responseObj.has("error")) {
                                    JSONObject jsonErrorObject = responseObj.getJSONObject("error");
                                    errors = new JSONObject();
                                    errors = responseObj.getJSONObject("error");
                                    com.galneno.loop.model.ErrorResponse errorResponse = null;
                                    errorResponse = new Gson().fromJson(errors.toString(), com.galneno.loop.model.ErrorResponse.class);
                                    if (errorResponse != null && errorResponse.getMessages()!=null && errorResponse.getMessages().size() > 0) {

                                        if (errorResponse.getMessages().size() == 1) {
                                            Toast.makeText(MyReadingHistoryActivity.this, errorResponse.getMessages().get(0).trim().toString(), Toast.LENGTH_LONG).show();
                                        } else {
                                            Toast.makeText(MyReadingHistoryActivity.this, errorResponse.getMessages().get(0).trim().toString(), Toast.LENGTH_LONG).show();

                                        }
                                    }
                                }
                            } catch (JSONException e) {
                            } catch (UnsupportedEncodingException e) {
                            } catch (IOException exception) {
                                exception.printStackTrace();
                            }
                        }
                        else if (response.code() == 503) {
                            // 503 is treated as server maintenance and shown as a dialog instead
                            // of a toast.
                            commonUtils.showMaintenanceDialog(getResources().getString(R.string.loop_maintenance),MyReadingHistoryActivity.this);

                        }
                        else {
                            Toast.makeText(MyReadingHistoryActivity.this, "Something went wrong", Toast.LENGTH_LONG).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> jsonObjectApiCall, Throwable t) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }
            });
        }
        catch (Exception ex) {
            // ignored
        }

    }

    /**
     * Sends the locally stored entries to the server and rebuilds the list from its reply. The
     * body is JSON array text with one object per entry holding user_id, node_id and domain (the
     * market). Two entries give two objects with the same user_id and domain, and no entries give
     * "[]".
     */
    private void syncReadingHistory() {
        Log.d("===", "syncReadingHistoryData");
        try {
            // Creates a dialog only when none is held, so a dialog left by an earlier call is
            // reused rather than stacked.
            if (progressDialog == null) {
                progressDialog = AppUtils.showProgressDialog(MyReadingHistoryActivity.this);
                progressDialog.show();
            }
            String jwttoken = session.getUserTokenId();
            JSONArray jsonArray = new JSONArray();
            try {
                for (int i = 0; i < readingEntries.size(); i++) {
                    JSONObject data = new JSONObject();
                    data.put("user_id", session.getLoginUserId());

                    data.put("node_id", readingEntries.get(i).getNid());
                    data.put("domain", PreferenceHelper.getMarket(MyReadingHistoryActivity.this));
                    jsonArray.put(data);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            apiService.syncReadingHistory("Bearer "+jwttoken,session.getLoginUserId(),PreferenceHelper.getMarket(this),jsonArray.toString()).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> apiCall, Response<JsonObject> response) {
                    // Dismissed before the body is examined, so every outcome below runs without
                    // the dialog.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    if (response.isSuccessful()) {
                        // This block means the request was a success.
                        if(response.body()!=null) {
                            try {
                                JSONObject responseObj = new JSONObject(String.valueOf(response.body()));
                                // getBoolean throws if success is missing, and getJSONArray throws
                                // if data is missing; both cases land in the catch below and leave
                                // the views as they were.
                                Boolean getStatus = responseObj.getBoolean("success");
                                if (getStatus) {
                                    JSONArray articleArrray=null;
                                    if(responseObj.getJSONArray("data")!=null&&responseObj.getJSONArray("data").length()>0) {
                                         articleArrray = responseObj.getJSONArray("data");
                                    }
                                    if (articleArrray != null && articleArrray.length() > 0) {
                                        // Cleared only when the reply has articles; an empty data
                                        // array leaves readArticles as it was.
                                        readArticles.clear();
                                        for (int i = 0; i < articleArrray.length(); i++) {
                                            NotificationItem article = new NotificationItem(articleArrray.getJSONObject(i));
                                           // Articles whose category is in the stored "NewList"
                                           // list are kept for display; every other one triggers
                                           // its own fetchArticleById request and is not shown.
                                           if(session.loadList("NewList").contains(article.getCategory())) {
                                               readArticles.add(article);
                                           }
                                           else{
                                               fetchArticleById(article.getNid());
                                           }

                                        }
                                    }
                                    // The second clause holds for any list size, so stored rows
                                    // are replaced exactly when at least one article was kept.
                                    // When none is kept, the local table is left untouched.
                                    if ((readArticles.size() > 0)&& (readingEntries.size()==0  || readingEntries.size()>0)) {
                                        AppDatabase appDatabase = AppDatabase.getInstance(MyReadingHistoryActivity.this);

                                        // Deletes every row for this market and user before
                                        // inserting, so the table ends up holding only the
                                        // articles just kept.
                                        appDatabase.getMyReadinghistoryDao().deleteAllForUser(PreferenceHelper.getMarket(MyReadingHistoryActivity.this), session.getLoginUserId());
                                        if (readArticles != null && readArticles.size() > 0) {
                                            for (int i = 0; i < readArticles.size(); i++) {
                                                ReadingHistoryEntry readingHistoryEntry = new ReadingHistoryEntry(readArticles.get(i).getTitle().toString(), readArticles.get(i).getCategory().toString(), readArticles.get(i).getImageUrl(), readArticles.get(i).getArticleUrl(), readArticles.get(i).getDate(),
                                                        String.valueOf(readArticles.get(i).getNid()), "", PreferenceHelper.getMarket(MyReadingHistoryActivity.this), readArticles.get(i).getType(),
                                                        session.getLoginUserId(), 1);
                                                appDatabase.getMyReadinghistoryDao().insert(readingHistoryEntry);
                                            }
                                        }
                                    }
                                    // A new adapter is built on each successful sync rather than
                                    // updating the old one.
                                    if(readArticles.size()>0) {
                                        adapter = new ArticleListAdapter(MyReadingHistoryActivity.this, readArticles,"MyReading");
                                        recyclerView.setAdapter(adapter);
                                        recyclerView.setVisibility(View.VISIBLE);
                                        listContainer.setVisibility(View.VISIBLE);
                                        noDataText.setVisibility(View.GONE);
                                    }
                                    else{ recyclerView.setVisibility(View.GONE);
                                        listContainer.setVisibility(View.GONE);
                                        // The haiti market gets a French empty-list text; other
                                        // markets use the string resource.
                                        if (PreferenceHelper.getMarket(getApplicationContext()).equals("loophaiti")) {
                                            noDataText.setText("Aucun article trouvé");

                                        } else {
                                            noDataText.setText(getResources().getString(R.string.myread_nodata));

                                        }
                                        noDataText.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // success was false: a retry toast, in French for the haiti
                                    // market. The market here is read from the session rather than
                                    // from PreferenceHelper.
                                    if(session.getMarket().equals("loophaiti")) {
                                        Toast.makeText(MyReadingHistoryActivity.this, "Veuillez réessayer", Toast.LENGTH_LONG).show();
                                    }
                                    else {
                                        Toast.makeText(MyReadingHistoryActivity.this, "Please try again", Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    } else {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        // Same 401 handling as fetchArticleById, except that this activity is
                        // finished before the login screen opens, so going back does not return
                        // here.
                        if (response.code() == 401) {
                            JSONObject errors ;
                            try {
                                errors = new JSONObject();

                                JSONObject jsonObject = new JSONObject(response.errorBody().string());

                                JSONObject responseObj = new JSONObject(String.valueOf(jsonObject));
                                if(responseObj.has("message")) {
                                    String message = responseObj.getString("message");
                                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                                }
                                if (responseObj.has("authenticated") && responseObj.has("success")) {
                                    Log.d("===", "authenticated=");
                                    if (responseObj.has("success"))
                                        if (responseObj.getString("success").equals("false")) {
                                            Log.d("===", "authenticated false get");
                                            String authenticated = responseObj.getString("authenticated");

                                            session.setLoginUserId("");
                                            session.setUserTokenId("");
                                            session.setUsername("");
                                            Intent intentReg = new Intent(MyReadingHistoryActivity.this, MyReadingLoginActivity.class);
                                            finish();
                                            startActivity(intentReg);
                                        }

                                }
                            } catch (JSONException e) {
                            } catch (UnsupportedEncodingException e) {
                            } catch (IOException exception) {
                                exception.printStackTrace();
                            }
                        }
                        else if(response.code() == 503) {
                            commonUtils.showMaintenanceDialog(getResources().getString(R.string.loop_maintenance),MyReadingHistoryActivity.this);

                        }
                        else {
                            // Any other error code gets a generic toast, from a resource for the
                            // haiti market.
                            if (PreferenceHelper.getMarket(getApplicationContext()).equals("loophaiti")) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.some_wrong_haiti), Toast.LENGTH_LONG).show();

                            } else {
                                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();

                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> jsonObjectApiCall, Throwable t) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }
            });
        }
        catch (Exception ex) {
            // ignored
        }
    }
    /**
     * readArticles and the layout manager are set before the sync call, because its callback fills
     * and displays them.
     */
    private void init() {

        session = new PreferenceStore(MyReadingHistoryActivity.this);
        // Rows for this market and user with sync status 0; these are the entries
        // syncReadingHistory posts.
        readingEntries = AppDatabase.getInstance(MyReadingHistoryActivity.this).getMyReadinghistoryDao().getByUserAndSyncStatus(PreferenceHelper.getMarket(MyReadingHistoryActivity.this), session.getLoginUserId(), 0);
        apiService = ApiClient.getClient(this).create(ApiService.class);

        backButton = findViewById(R.id.img_back);
        backButton.setColorFilter(getResources().getColor(R.color.app_dark_blue));

        noDataText = findViewById(R.id.tv_no_mylist_data);
        listContainer = findViewById(R.id.linear_list);
        recyclerView = findViewById(R.id.rv_my_list);
        titleView = findViewById(R.id.txt_title);
        // The haiti market gets a French title; other markets use the string resource.
        if (PreferenceHelper.getMarket(MyReadingHistoryActivity.this).equals("loophaiti")) {
            titleView.setText("Mon historique de lecture");
        } else {
            titleView.setText(getResources().getString(R.string.read_history));

        }
        readArticles = new ArrayList<>();
        layoutManager = new LinearLayoutManager(MyReadingHistoryActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        session = new PreferenceStore(MyReadingHistoryActivity.this);
        // Without a network the list is never requested; only a toast appears.
        if(commonUtils.isNetworkAvailable()) {
            syncReadingHistory();
        }
        else{
            if (PreferenceHelper.getMarket(getApplicationContext()).equals("loophaiti")) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.internet_not_available_haiti), Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.internet_not_available), Toast.LENGTH_SHORT).show();

            }
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        analytics = FirebaseAnalytics.getInstance(MyReadingHistoryActivity.this);




    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_list);
        // commonUtils must be assigned before init runs, since init calls its isNetworkAvailable.
        commonUtils = new AppUtils(MyReadingHistoryActivity.this);
        commonUtils.setLightStatusBar(MyReadingHistoryActivity.this);
        appSetup = new AppSession(MyReadingHistoryActivity.this);
        init();
    }

    /**
     * Nothing is reloaded on resume; the list is fetched only once, from init.
     */
    @Override
    protected void onResume() {
        super.onResume();


    }
}
