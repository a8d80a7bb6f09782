/*
 * Shows the signed-in user's notifications for the current market, kept in sync between a local
 * Room cache and the server. onCreate sets up shared helpers and calls init, which reads the
 * cached notifications and, when online, calls loadNotifications; that order matters because
 * loadNotifications builds its request from the notificationEntities list that init fills. On a
 * successful reply, each server item is sorted into todayItems or recentItems by comparing its
 * "changed" text with today's date. The local cache for this market and user is then replaced, and
 * one adapter is attached to the single RecyclerView depending on which lists are non-empty. A 401
 * reply can clear the stored login and open the login screen, and a 503 reply shows a maintenance
 * dialog.
 */
package com.galneno.loop.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galneno.loop.R;
import com.galneno.loop.adapter.NotificationAdapter;
import com.galneno.loop.model.NotificationItem;
import com.galneno.loop.roomdatabase.Mylist.AppDatabase;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;

import app.util.AppUtils;
import app.util.PreferenceHelper;
import app.util.PreferenceStore;
import app.util.AppSession;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Response;
import retrofit2.Call;
import retrofit2.Callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import notification.NotificationEntity;

import api.ApiClient;
import api.ApiService;

public class NotificationListFirebaseActivity extends AppCompatActivity implements View.OnClickListener {
    LinearLayoutManager layoutManager;
    /**
     * Static, so the last adapter built here can be reached without an instance of this activity.
     * todayAdapter holds either today's list alone or the combined list when both sections have
     * items.
     */
    public static NotificationAdapter todayAdapter, recentAdapter;
    TextView titleText;
    ImageView backButton;
    /**
     * allItems is filled only when both todayItems and recentItems are non-empty, with today's
     * entries first and the older ones after.
     */
    ArrayList<NotificationItem> todayItems,recentItems,allItems;
    PreferenceStore userSession;
    RecyclerView recyclerView;
    /**
     * Static like the adapters; it is made visible only when the server reports success but
     * neither section has items.
     */
    public static TextView noDataText;
    /**
     * Null whenever no dialog is showing: loadNotifications creates it only when null, and the
     * response and failure callbacks reset it to null after dismissing it.
     */
    ProgressDialog progressDialog;
    ApiService notificationService;
    /**
     * Filled by init from the Room database and read by loadNotifications to send the node ids of
     * the cached notifications with the request.
     */
    List<NotificationEntity> notificationEntities;
    AppUtils dialogHelper;
    FirebaseAnalytics analytics;
    AppSession sessionTracker;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifiaction_list);

        userSession = new PreferenceStore(this);
        dialogHelper = new AppUtils(this);
        notificationService = ApiClient.getClient(this).create(ApiService.class);
        allItems = new ArrayList<>();
        recentItems = new ArrayList<>();
        todayItems = new ArrayList<>();
        dialogHelper.setLightStatusBar(this);
        sessionTracker = new AppSession(this);
        // Called last because it uses userSession, dialogHelper, notificationService and the item
        // lists created above.
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * Loads the cached notifications, binds the views and decides whether to query the server. It
     * must finish its database reads before loadNotifications runs, because the request body is
     * built from notificationEntities.
     */
    private void init(){
        AppDatabase db = AppDatabase.getInstance(NotificationListFirebaseActivity.this);
        // Counts cached rows for this market that match "0" as the second filter. When any exist,
        // updateUserId is called with the logged-in user id before the list is read.
        int notificationcount = db.getNotificationListDao().getNotificationCount(PreferenceHelper.getMarket(NotificationListFirebaseActivity.this),"0");
        if(notificationcount>0){
            db.getNotificationListDao().updateUserId(PreferenceHelper.getMarket(NotificationListFirebaseActivity.this),userSession.getLoginUserId());
            // Both branches run the same query. The count only decides whether updateUserId runs
            // first.
            notificationEntities = db.getNotificationListDao().getNotifications(PreferenceHelper.getMarket(NotificationListFirebaseActivity.this),userSession.getLoginUserId(),0);
        }else{
            notificationEntities = db.getNotificationListDao().getNotifications(PreferenceHelper.getMarket(NotificationListFirebaseActivity.this),userSession.getLoginUserId(),0);
        }
        titleText = findViewById(R.id.txt_title);
        backButton = findViewById(R.id.img_back);
        noDataText = findViewById(R.id.tv_no_data);
        backButton.setColorFilter(getResources().getColor(R.color.app_dark_blue));
        // The "loophaiti" market gets a hard-coded French title, and every other market uses the
        // string resource.
        if(PreferenceHelper.getMarket(this).equals("loophaiti")){
            titleText.setText("Mes notifications");
        }else{
            titleText.setText(getResources().getString(R.string.notification));
        }

        layoutManager = new LinearLayoutManager(this);
        recyclerView = findViewById(R.id.rv_Today);
        recyclerView.setLayoutManager(layoutManager);
        // Turning nested scrolling off lets the list scroll together with any scrolling parent in
        // the layout instead of on its own.
        recyclerView.setNestedScrollingEnabled(false);
        backButton.setOnClickListener(this);
        // When offline, no request is sent and only a toast appears; the list stays empty, and the
        // no-data text is not shown because that only happens in the response handler.
        if (dialogHelper.isNetworkAvailable()){
            loadNotifications();
        } else {
            if(PreferenceHelper.getMarket(this).equals("loophaiti")){
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.internet_not_available_haiti), Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.internet_not_available), Toast.LENGTH_SHORT).show();
            }

        }
        analytics = FirebaseAnalytics.getInstance(this);

    }

    @Override
    public void onClick(View v) {
        // Only the back image is registered with this listener, so it is the only id handled.
        switch (v.getId()) {
            case R.id.img_back:
                this.finish();
                break;
        }
    }


    /**
     * Sends the cached notification ids to the server and handles the reply asynchronously. The
     * progress dialog stays up until one of the callbacks dismisses it.
     */
    private void loadNotifications() {
    // Any exception thrown while building or enqueueing the request is caught by the outer handler
    // at the end of the method and ignored.
    try {
        // Creating the dialog only when none exists keeps a second call from stacking a second
        // dialog.
        if (progressDialog == null) {
            progressDialog = AppUtils.showProgressDialog(this);
            progressDialog.show();
        }
        // The stored token is sent as a Bearer authorization value. A 401 reply to it is handled
        // in the error branch below.
        String bearer = "Bearer " + userSession.getUserTokenId();
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = null;
        try {
            // Send the ids of the locally stored notifications with the request
            for(int i=0;i<notificationEntities.size();i++){
                // Each cached entity becomes one object with user id, node id and market. For
                // example, two cached rows produce a two-element array, and an empty cache sends
                // "[]".
                jsonObject = new JSONObject();
                jsonObject.put("user_id", userSession.getLoginUserId());
                jsonObject.put("node_id", notificationEntities.get(i).getNid());
                jsonObject.put("domain", PreferenceHelper.getMarket(NotificationListFirebaseActivity.this));
                jsonArray.put(jsonObject);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The array is sent as a JSON string next to the user id and market. enqueue returns at
        // once, and Retrofit on Android delivers the callback on the main thread, which is why
        // views are changed directly inside it.
        notificationService.getNotificationList(bearer,
                userSession.getLoginUserId(), PreferenceHelper.getMarket(NotificationListFirebaseActivity.this), jsonArray.toString()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The dialog is dismissed before parsing, so it disappears whatever the body
                // holds.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        try {
                            // The Gson JsonObject is converted to an org.json JSONObject through
                            // its string form. A missing or non-boolean "success" field throws
                            // JSONException, which is caught below, and nothing is shown.
                            JSONObject jsonObject = new JSONObject(String.valueOf(response.body()));
                            boolean issucess = jsonObject.getBoolean("success");
                            if (issucess) {
                                JSONArray jsonArray = null;
                                // jsonArray stays null when "data" is empty. That skips the list
                                // rebuild and the cache rewrite, and leads to the no-data message
                                // if the lists are still empty.
                                if (jsonObject.getJSONArray("data") != null && jsonObject.getJSONArray("data").length() > 0) {
                                    jsonArray = jsonObject.getJSONArray("data");
                                }
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    // Clearing the lists first keeps a repeated load from adding
                                    // duplicate items.
                                    todayItems.clear();
                                    recentItems.clear();
                                    allItems.clear();
                                    final Date today = Calendar.getInstance().getTime();
                                    // The formatter uses the device default locale and produces an
                                    // abbreviated month, a day without a leading zero and a
                                    // four-digit year. An item counts as today only when its
                                    // "changed" text matches this string exactly.
                                    final SimpleDateFormat formatter = new SimpleDateFormat("MMM d, yyyy");
                                    final String dateformatt = formatter.format(today);
                                    // Split the notifications into today's and older ones
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        NotificationItem notificationItem = new NotificationItem(jsonArray.getJSONObject(i));
                                        if(jsonArray.length()>0){
                                            // optString returns an empty string when "changed" is
                                            // missing, so such items never match and go into the
                                            // "Most Recent" section.
                                            if(dateformatt.equals(jsonArray.getJSONObject(i).optString("changed"))){
                                                notificationItem.setHeaderTitle("Today");
                                                todayItems.add(notificationItem);
                                            }else{
                                                notificationItem.setHeaderTitle("Most Recent");
                                                recentItems.add(notificationItem);
                                            }
                                        }
                                    }

                                }
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    AppDatabase db = AppDatabase.getInstance(NotificationListFirebaseActivity.this);
                                    // The cached rows for this market and user are deleted and
                                    // then rewritten from the reply. For example, three server
                                    // items leave exactly three rows, each stored with a final
                                    // flag of 1.
                                    db.getNotificationListDao().deleteNotifications(PreferenceHelper.getMarket(NotificationListFirebaseActivity.this),userSession.getLoginUserId());
                                    for (int i = 0; i < jsonArray.length(); i++){
                                        NotificationEntity labelEntity = new NotificationEntity(jsonArray.getJSONObject(i).optString("title"),jsonArray.getJSONObject(i).optString("cat_name"),jsonArray.getJSONObject(i).optString("img_url"),
                                                jsonArray.getJSONObject(i).optString("changed"),jsonArray.getJSONObject(i).optString("sub_dec"),jsonArray.getJSONObject(i).optString("nid"),PreferenceHelper.getMarket(NotificationListFirebaseActivity.this), userSession.getLoginUserId(),1);
                                        db.getNotificationListDao().insert(labelEntity);
                                    }
                                }
                                // The three blocks below are mutually exclusive: only today's
                                // items, only older items, or both. The combined case passes "yes"
                                // to the adapter along with allItems.
                                if (todayItems.size()>0 && recentItems.size()==0){
                                    recyclerView.setLayoutManager(layoutManager);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    todayAdapter = new NotificationAdapter(NotificationListFirebaseActivity.this, todayItems,"");
                                    recyclerView.setAdapter(todayAdapter);
                                }
                                if (recentItems.size()>0 && todayItems.size()==0){
                                    recyclerView.setLayoutManager(layoutManager);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    recentAdapter = new NotificationAdapter(NotificationListFirebaseActivity.this, recentItems,"");
                                    recyclerView.setAdapter(recentAdapter);
                                }

                                if (recentItems.size()>0 && todayItems.size()>0){
                                    recyclerView.setLayoutManager(layoutManager);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    allItems.addAll(todayItems);
                                    allItems.addAll(recentItems);

                                    todayAdapter = new NotificationAdapter(NotificationListFirebaseActivity.this, allItems,"yes");
                                    recyclerView.setAdapter(todayAdapter);
                                }
                                // Both lists are empty here when "data" was empty on a first load.
                                // The list is then hidden and a market-specific message is shown.
                                if (todayItems.size() == 0 && recentItems.size() == 0) {
                                    noDataText.setVisibility(View.VISIBLE);
                                    if(PreferenceHelper.getMarket(getApplicationContext()).equals("loophaiti")){
                                        noDataText.setText("Vous n'avez aucune notification");
                                    }else{
                                        noDataText.setText(getResources().getString(R.string.mynotification_nodata));
                                    }
                                    recyclerView.setVisibility(View.GONE);
                                }
                            }else{
                                // This branch reads the market from userSession rather than
                                // PreferenceHelper.
                                if(userSession.getMarket().equals("loophaiti")){
                                    Toast.makeText(NotificationListFirebaseActivity.this, "Veuillez réessayer", Toast.LENGTH_LONG).show();
                                }else{
                                    Toast.makeText(NotificationListFirebaseActivity.this, "Please try again", Toast.LENGTH_LONG).show();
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
                    // On 401, the error body is read as JSON. Its "message" value, when present,
                    // is shown as a toast.
                    if(response.code() == 401){
                        try {
                            JSONObject obj = new JSONObject();
                            obj = new JSONObject(response.errorBody().string());
                            JSONObject mainObject = new JSONObject(String.valueOf(obj));
                            if(mainObject.has("message")){
                                String strMessage = mainObject.getString("message");
                                Toast.makeText(getApplicationContext(),strMessage,Toast.LENGTH_LONG).show();
                            }

                            if(mainObject.has("authenticated") && mainObject.has("success")){
                                Log.d("===","authenticated=");
                                // getString turns a boolean false into the text "false", so this
                                // check matches whether the server sends "success" as a boolean or
                                // as a string.
                                if(mainObject.has("success") && mainObject.getString("success").equals("false")){
                                    Log.d("===","authenticated false get");
                                    String strAuthenticated = mainObject.getString("authenticated");
                                    // The login id, token and username are blanked before leaving,
                                    // so the next screen sees no logged-in user. This activity is
                                    // finished before the login screen is started.
                                    userSession.setLoginUserId("");
                                    userSession.setUserTokenId("");
                                    userSession.setUsername("");

                                    Intent loginIntent = new Intent(NotificationListFirebaseActivity.this, MyNotificationLoginActivity.class);
                                    finish();
                                    startActivity(loginIntent);
                                }

                            }
                        } catch (JSONException e) {

                        } catch (UnsupportedEncodingException e1) {

                        }  catch (IOException e) {
                            e.printStackTrace();
                        }
                    }else if (response.code() == 503) {
                        // A 503 status shows the maintenance dialog instead of a toast.
                        dialogHelper.showMaintenanceDialog(getResources().getString(R.string.loop_maintenance), NotificationListFirebaseActivity.this);
                    } else {
                        // Any other non-success status shows a generic error toast: a resource
                        // string for "loophaiti" and fixed English text for other markets.
                        if(PreferenceHelper.getMarket(getApplicationContext()).equals("loophaiti")){
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.some_wrong_haiti), Toast.LENGTH_LONG).show();
                        }else{
                            Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable T) {
                // On a network failure only the dialog is dismissed. No message is shown, and the
                // list and cache are left unchanged.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        });
    }catch (Exception e){}
    }
}
