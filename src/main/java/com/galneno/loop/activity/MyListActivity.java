/*
 * Shows the signed-in user's saved-article list for the current market and keeps the local Room
 * copy in step with the server. On every resume it reads the local entries stored with sync status
 * 0 and posts their node ids in one request. It then shows the entries the server returns, sorted
 * into the rows it keeps and the ones it asks the server to remove. The flow runs from onCreate to
 * init, then from onResume to fetchMyList and its callback, which may call removeItem once per
 * dropped entry. The progressDialog and items fields are shared across these callbacks, and the
 * market value "loophaiti" switches several texts.
 */
package com.galneno.loop.activity;

import android.app.Dialog;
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
import com.galneno.loop.model.ErrorResponse;
import com.galneno.loop.model.NotificationItem;
import com.galneno.loop.roomdatabase.Mylist.AppDatabase;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.util.AppSession;
import app.util.AppUtils;
import app.util.PreferenceHelper;
import app.util.PreferenceStore;

import app.mylist.MyListEntity;
import app.readinghistory.ArticleListAdapter;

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

import api.ApiClient;
import api.ApiService;

public class MyListActivity extends AppCompatActivity {
    /**
     * Holds the simple class name; the logging calls below pass literal tags and do not use it.
     */
    String tag = MyListActivity.class.getSimpleName();
    TextView titleText;
    ImageView backButton;
    /**
     * Receives the fetched entries and is handed to the adapter; init creates it once, and
     * onResume or the response handler clears it before each refill.
     */
    private ArrayList<NotificationItem> items;
    /**
     * Public static, so these two views can be reached through the class without an instance; init
     * reassigns them each time the activity is created.
     */
    public static TextView noDataText;
    public static LinearLayout listContainer;
    RecyclerView recyclerView;
    ArticleListAdapter adapter;
    LinearLayoutManager layoutManager;
    PreferenceStore prefs;
    /**
     * Shared by fetchMyList and removeItem; every callback dismisses it and sets it to null, so
     * the next fetch builds a fresh one.
     */
    ProgressDialog progressDialog;
    /**
     * Filled in onResume before fetchMyList runs; fetchMyList reads its size and nids, so that
     * order must hold.
     */
    List<MyListEntity> savedItems;
    AppUtils networkHelper;
    AppSession appSession;
    AppDatabase database;
    ApiService apiService;
    FirebaseAnalytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_list);
        // Kept in a field because onResume uses it for the network check and the callbacks use it
        // for the maintenance dialog.
        networkHelper = new AppUtils(this);
        networkHelper.setLightStatusBar(this);
        appSession = new AppSession(this);
        init();
    }

    private void init() {
        items = new ArrayList<>();
        database = AppDatabase.getInstance(this);
        // Builds the Retrofit service once; both network methods below use this one instance.
        apiService = ApiClient.getClient(this).create(ApiService.class);
        titleText = (TextView) findViewById(R.id.txt_title);
        backButton = findViewById(R.id.img_back);
        noDataText = (TextView) findViewById(R.id.tv_no_mylist_data);
        listContainer = (LinearLayout) findViewById(R.id.linear_list);
        recyclerView = (RecyclerView) findViewById(R.id.rv_my_list);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        prefs = new PreferenceStore(this);
        // The market string decides the title: "loophaiti" gets a literal title, and any other
        // market uses the my_list string resource.
        if (PreferenceHelper.getMarket(this).equals("loophaiti")) {
            titleText.setText("Ma liste");
        } else {
            titleText.setText(getResources().getString(R.string.my_list));
        }
        backButton.setColorFilter(this.getResources().getColor(R.color.app_dark_blue));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        analytics = FirebaseAnalytics.getInstance(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, before the network check, so the payload always reflects the rows
        // currently stored with sync status 0 for this market and user.
        savedItems = database.getMyListDao().getByMarketUserAndSyncStatus(PreferenceHelper.getMarket(this), prefs.getLoginUserId(), 0);
        if (networkHelper.isNetworkAvailable()) {
            // Cleared here so that, if the server returns an empty data array, items stays empty
            // and the no-data view is shown.
            items.clear();
            fetchMyList();
        } else {
            if (PreferenceHelper.getMarket(this).equals("loophaiti")) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.internet_not_available_haiti), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.internet_not_available), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void fetchMyList() {
        try {
            // A dialog is created only when none is pending, so quick repeated resumes do not
            // stack dialogs; the callbacks null it again when they finish.
            if (progressDialog == null) {
                progressDialog = AppUtils.showProgressDialog(this);
                progressDialog.show();
            }
            StringBuilder accessToken = new StringBuilder();
            accessToken.append("Bearer ");
            accessToken.append(prefs.getUserTokenId());
            // Builds one JSON object per unsynced row; for two rows with nids 5 and 9 the array
            // holds two objects with node_id 5 and node_id 9, each carrying the same user_id and
            // domain.
            JSONArray array = new JSONArray();
            try {
                for (int i = 0; i < savedItems.size(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("user_id", prefs.getLoginUserId());
                    jsonObject.put("node_id", savedItems.get(i).getNid());
                    jsonObject.put("domain", PreferenceHelper.getMarket(this));
                    array.put(jsonObject);
                    Log.d("==", "array=" + array.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e("Mylist", "====" + savedItems.size() + "\n" + prefs.getLoginUserId());
            // The header value is "Bearer " followed by the stored token, and the array goes to
            // the server as a single JSON string, empty as "[]" when no unsynced rows exist.
            Call<JsonObject> ecall = apiService.getMyList(accessToken.toString(), prefs.getLoginUserId(), PreferenceHelper.getMarket(this), array.toString());
            Log.d("==", "array=" + array.toString());
            // enqueue returns at once; the callbacks run later on the main thread, so the UI and
            // Room work inside them happens after onResume has returned.
            ecall.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> ecall, Response<JsonObject> response) {
                    // Dismissed before any parsing, so a JSONException caught further down still
                    // leaves no dialog on screen.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            try {
                                // The Gson body is turned back into JSON text and parsed again
                                // with org.json; getBoolean throws if "success" is missing, and
                                // the catch below then swallows that without changing the screen.
                                JSONObject jsonObj = new JSONObject(String.valueOf(response.body()));
                                if (jsonObj.getBoolean("success")) {
                                    JSONArray ajsonArray = null;
                                    // getJSONArray throws when "data" is missing or not an array,
                                    // which ends in the JSONException catch; an empty array leaves
                                    // ajsonArray null and skips the loop.
                                    if (jsonObj.getJSONArray("data") != null && jsonObj.getJSONArray("data").length() > 0) {
                                        ajsonArray = jsonObj.getJSONArray("data");
                                    }
                                    if (ajsonArray != null && ajsonArray.length() > 0) {
                                        // With NewList holding News and Sports, a reply with one
                                        // News entry and one Business entry leaves items with one
                                        // row and sends one remove request for the Business nid.
                                        items.clear();
                                        for (int i = 0; i < ajsonArray.length(); i++) {
                                            NotificationItem item = new NotificationItem(ajsonArray.getJSONObject(i));
                                            // An entry is kept only if its category is in the
                                            // "NewList" preference list (the menu's titles). Every
                                            // other entry causes one separate remove request, sent by nid.
                                            if (prefs.loadList("NewList").contains(item.getCategory())) {
                                                items.add(item);
                                            } else {
                                                // its category is no longer in the menu, so remove it on the server
                                                removeItem(item.getNid());
                                            }
                                        }
                                    }
                                    // The condition is true for any list size, so whether stored
                                    // rows are replaced depends only on items.
                                    if (savedItems.size() == 0 || savedItems.size() > 0) {
                                        // When no item survives the filter, the stored rows are
                                        // left as they are rather than deleted.
                                        if (items != null && items.size() > 0) {
                                            // replace the stored list with the fetched items
                                            database.getMyListDao().deleteByMarketAndUser(PreferenceHelper.getMarket(MyListActivity.this), prefs.getLoginUserId());
                                            for (int i = 0; i < items.size(); i++) {
                                                // Each kept item is saved with the literal "true",
                                                // the current market, and sync status 1; the query
                                                // in onResume asks for 0, so these rows are not sent
                                                // back on the next resume.
                                                MyListEntity entity = new MyListEntity(items.get(i).getTitle().toString(),
                                                        items.get(i).getId().toString(), items.get(i).getImageUrl(),
                                                        items.get(i).getCategory(), items.get(i).getDate(),
                                                        String.valueOf(items.get(i).getNid()), "true",
                                                        PreferenceHelper.getMarket(MyListActivity.this), items.get(i).getType(), Integer.parseInt(prefs.getLoginUserId()), 1
                                                );
                                                database.getMyListDao().insert(entity);
                                            }
                                        }
                                    }
                                    Log.e("arraylist", "=====" + items.size());
                                    if (items.size() > 0) {
                                        // A new adapter is built on each successful load instead
                                        // of updating the old one; the "MyList" argument is passed
                                        // through to the adapter.
                                        adapter = new ArticleListAdapter(MyListActivity.this, items, "MyList");
                                        recyclerView.setAdapter(adapter);
                                        recyclerView.setVisibility(View.VISIBLE);
                                        listContainer.setVisibility(View.VISIBLE);
                                        noDataText.setVisibility(View.GONE);
                                    } else {
                                        recyclerView.setVisibility(View.GONE);
                                        noDataText.setVisibility(View.VISIBLE);
                                        listContainer.setVisibility(View.GONE);
                                        if (PreferenceHelper.getMarket(getApplicationContext()).equals("loophaiti")) {
                                            noDataText.setText("Aucun article enregistré trouvé. " + "Pour enregistrer un article et le lire plus tard, cliquez sur l'icône de signet sur la page de l'article");
                                        } else {
                                            noDataText.setText(getResources().getString(R.string.mylist_nodata));
                                        }
                                    }
                                } else {
                                    // A reply with success false shows a retry toast and leaves
                                    // the current screen content untouched.
                                    if (prefs.getMarket().equals("loophaiti")) {
                                        Toast.makeText(MyListActivity.this, "Veuillez réessayer", Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(MyListActivity.this, "Please try again", Toast.LENGTH_LONG).show();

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
                        // Only the 401 path reads the error body; its text is parsed into a JSON
                        // object and then copied into a second object before use.
                        if (response.code() == 401) {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                JSONObject jsonObject1 = new JSONObject(response.errorBody().string());
                                jsonObject = new JSONObject(String.valueOf(jsonObject1));
                                if (jsonObject.has("message")) {
                                    String msgStr = jsonObject.getString("message");
                                    Toast.makeText(getApplicationContext(), msgStr, Toast.LENGTH_SHORT).show();
                                }
                                // Credentials are cleared only when the body has both keys and
                                // success reads as "false"; org.json's getString turns a boolean
                                // false into "false", so both forms match.
                                if (jsonObject.has("authenticated") && jsonObject.has("success")) {
                                    Log.d("===", "authenticated=");
                                    if (jsonObject.has("success") && jsonObject.getString("success").equals("false")) {
                                        Log.d("===", "authenticated false get");
                                        String authenticated = jsonObject.getString("authenticated");
                                        prefs.setLoginUserId("");
                                        prefs.setUserTokenId("");
                                        prefs.setUsername("");
                                        Intent intent = new Intent(MyListActivity.this, MyListLoginActivity.class);
                                        // The activity is finished before the login screen opens,
                                        // so going back from login does not return to this list.
                                        finish();
                                        startActivity(intent);
                                    }
                                }
                            } catch (JSONException | UnsupportedEncodingException e) {
                                // ignored
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else if (response.code() == 503) {
                            // A 503 opens the maintenance dialog with the loop_maintenance text
                            // instead of showing a toast.
                            networkHelper.showMaintenanceDialog(getResources().getString(R.string.loop_maintenance), MyListActivity.this);
                        } else {
                            if (PreferenceHelper.getMarket(getApplicationContext()).equals("loophaiti")) {
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.some_wrong_haiti), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }

                // Network failures only close the dialog, with no message, so the previous list or
                // empty state stays visible.
                @Override
                public void onFailure(Call<JsonObject> ecall, Throwable t) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                }
            });
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * Called from fetchMyList's response loop, once for each fetched entry whose category is
     * missing from NewList; each call sends its own request, identified by the nid sent as text.
     */
    private void removeItem(int nid) {
        try {
            String bearerToken = prefs.getUserTokenId();
            String NodeId = String.valueOf(nid);
            Call<JsonObject> call = apiService.removeFromMyList("Bearer " + bearerToken, prefs.getLoginUserId(), PreferenceHelper.getMarket(this), String.valueOf(nid));
            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> ecall, Response<JsonObject> response) {
                    // Uses the same progressDialog field as fetchMyList, so a removal reply that
                    // arrives after a later fetch has started will close that fetch's dialog.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            try {
                                // The reply is parsed, but its result does not change items or the
                                // database; the entry was already left out of the list before this
                                // request was sent.
                                JSONObject jsonObj = new JSONObject(String.valueOf(response.body()));
                                boolean success = jsonObj.getBoolean("success");
                            } catch (Exception e) {
                                // ignored
                            }
                        }
                    } else {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        // The 401 path matches fetchMyList's, except that it opens the login
                        // screen without finishing this activity.
                        if (response.code() == 401) {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                JSONObject jsonObject1 = new JSONObject(response.errorBody().string());
                                jsonObject = new JSONObject(String.valueOf(jsonObject1));
                                if (jsonObject.has("message")) {
                                    String msgStr = jsonObject.getString("message");
                                    Toast.makeText(MyListActivity.this, msgStr, Toast.LENGTH_SHORT).show();
                                }
                                if (jsonObject.has("authenticated") && jsonObject.has("success")) {
                                    Log.d("===", "authenticated=");
                                    if (jsonObject.has("success") && jsonObject.getString("success").equals("false")) {
                                        Log.d("===", "authenticated false get");
                                        String authenticated = jsonObject.getString("authenticated");
                                        prefs.setLoginUserId("");
                                        prefs.setUserTokenId("");
                                        prefs.setUsername("");
                                        Intent intent = new Intent(MyListActivity.this, MyListLoginActivity.class);
                                        startActivity(intent);
                                    }
                                }
                                // An "error" object is mapped to ErrorResponse with Gson; whether
                                // it holds one message or several, only the first, trimmed, is
                                // shown.
                                if (jsonObject.has("error")) {
                                    JSONObject errorData = jsonObject.getJSONObject("error");
                                    JSONObject errorResponse = new JSONObject();
                                    errorResponse = jsonObject.getJSONObject("error");
                                    ErrorResponse errorResponse1 = new Gson().fromJson(errorResponse.toString(), ErrorResponse.class);

                                    if (errorResponse1 != null && errorResponse1.getMessages() != null && errorResponse1.getMessages().size() > 0) {
                                        if (errorResponse1.getMessages().size() == 1) {
                                            Toast.makeText(MyListActivity.this, errorResponse1.getMessages().get(0).trim().toString(), Toast.LENGTH_LONG).show();
                                        } else {
                                            Toast.makeText(MyListActivity.this, errorResponse1.getMessages().get(0).trim().toString(), Toast.LENGTH_LONG).show();

                                        }
                                    }
                                }
                            } catch (JSONException | UnsupportedEncodingException e) {
                                // ignored
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else if (response.code() == 503) {
                            // Same maintenance handling as in fetchMyList.
                            networkHelper.showMaintenanceDialog(getResources().getString(R.string.loop_maintenance), MyListActivity.this);
                        } else {
                            // Unlike fetchMyList, other codes always show the English text here,
                            // whatever the market.
                            Toast.makeText(MyListActivity.this, "Something went wrong", Toast.LENGTH_LONG).show();
                        }


                    }

                }

                @Override
                public void onFailure(Call<JsonObject> ecall, Throwable t) {
                    // As in fetchMyList, a failed removal only closes the dialog, and the entry
                    // stays on the server.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }

                }
            });
        } catch (Exception e) {
            // ignored
        }
    }

}
