/*
 * Acts as the launch screen: it shows the logo, prepares the notification channel and push-token
 * storage, decides whether to refresh the market configuration or link the device, and then routes
 * the user onward. Deep links, email-verify links and notification extras are read by
 * handleIntent, from onCreate and onNewIntent, into the redirectUrl, emailVerifyUrl and
 * notificationId fields. onStart posts pendingRunnable on handler after splashDelayMillis, and
 * that runnable reads those fields and the stored privacy and category flags to pick the next
 * screen. When redirectUrl is set, the runnable does nothing and fetchRedirectData's response or
 * error handler starts the target screen instead. onStop and onBackPressed cancel the pending
 * runnable.
 */
package com.galneno.loop.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.galneno.loop.R;
import com.galneno.loop.common.AppController;
import com.galneno.loop.common.WebServiceURL;
import com.galneno.loop.pushnotification.MyFirebaseMessagingService;
import com.galneno.loop.roomdatabase.Mylist.AppDatabase;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.InstallationTokenResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;
import com.mparticle.MPEvent;
import com.mparticle.MParticle;

import app.util.AppSession;
import app.util.AppState;
import app.util.AppUtils;
import app.util.PreferenceHelper;
import app.util.PreferenceStore;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import api.ApiClient;
import api.ApiService;

import y3.e_2;

import notification.NotificationEntity;
import notification.NotificationHelper;

public class SplashActivity extends AppCompatActivity {
    Context context = this;
    AppSession startupHelper;
    ImageView splashImage;
    AppUtils appUtils;
    /**
     * Built in onCreate; on a "RegistrationSuccess" action it copies the "token" extra into
     * deviceToken and prefs, and any other action only shows a toast.
     */
    private BroadcastReceiver registrationReceiver;
    String deviceToken = "";
    /**
     * Shared pattern for the 24-hour refresh timestamp: fetchMarketData writes it and onCreate
     * parses it back, so both sides must keep this exact pattern or the parse throws
     * ParseException.
     */
    SimpleDateFormat dateFormat;
    Handler handler;
    PreferenceStore prefs;

    /**
     * Stays 0 if the package lookup in onCreate fails, and that 0 would then be compared against
     * and stored as the version.
     */
    int versionCode;
    ApiService apiService;
    private static final String[] notificationPermissions = {Manifest.permission.POST_NOTIFICATIONS};
    FirebaseAnalytics analytics;
    /**
     * Set by handleIntent or the onStart link callback; any non-empty value stops pendingRunnable
     * from navigating, because the redirect request's handlers take over.
     */
    String redirectUrl = "";
    /**
     * A non-empty value makes pendingRunnable open ArticleDetailActivity with this id instead of
     * MainActivity.
     */
    String notificationId = "";
    String notificationMessage = "";
    String categoryName = "";
    /**
     * Filled only for data URIs containing "api/email/verify/", and checked by pendingRunnable
     * after notificationId.
     */
    String emailVerifyUrl = "";

    /**
     * Sends the market, push token and device id to the server, then on success stores the next
     * allowed call time (now plus 24 hours), the register and forgot-password URLs, and the
     * current versionCode. Failures leave prefs untouched, so onCreate will call again on a later
     * launch.
     */
    private void fetchMarketData() {
        // getToken completes asynchronously, so the updateMarket request below still reads
        // whatever token was stored before; a token fetched here is only sent by a later call.
        if (prefs.getPushNotificationTokenId().isEmpty()) {
            FirebaseInstallations.getInstance().getToken(true).addOnSuccessListener(this, new OnSuccessListener<InstallationTokenResult>() {
                @Override
                public void onSuccess(InstallationTokenResult tokenResult) {
                    String refreshedToken = tokenResult.getToken();
                    prefs.setPushNotificationTokenId(refreshedToken);
                }
            });
        }

        Log.e("Apicall", "updatemarket");
        apiService.updateMarket(PreferenceHelper.getMarket(this), prefs.getPushNotificationTokenId(), appUtils.getDeviceId()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    if (response.isSuccessful()) {
                        // Formatting and then parsing drops the milliseconds, so the stored time
                        // is whole seconds.
                        String currentDateandTime = dateFormat.format(new Date());
                        try {
                            Date orderTime = dateFormat.parse(currentDateandTime);
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(orderTime); // Our current time
                            // Example: a success at 10:15:30 stores 10:15:30 on the following day;
                            // Calendar.HOUR with 24 rolls the date forward by one day.
                            cal.add(Calendar.HOUR, 24); // Add 24 hours to it
                            String later = dateFormat.format(cal.getTime());
                            Log.e("api", "called" + later);
                            String laterTime = dateFormat.format(new Date());

                            // This is the value onCreate parses and compares with the current time
                            // to decide whether to call again.
                            prefs.setAfterTimeCallAds(later);

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        if (response.body() != null) {
                            JSONObject jsonObj = new JSONObject(response.body().toString());
                            // The cast needs "success" to be a JSON boolean; the URLs sit one
                            // level deeper, under data.data.
                            if ((boolean) jsonObj.get("success")) {
                                JSONObject dataObj_1 = jsonObj.getJSONObject("data");
                                String forgotPwdUrl = dataObj_1.getJSONObject("data").get("forgot").toString();
                                String registerUrl = dataObj_1.getJSONObject("data").get("register").toString();
                                prefs.setRegisterUrl(registerUrl);
                                prefs.setForgotPasswordUrl(forgotPwdUrl);
                                // The version is recorded only after a successful config response,
                                // which is what the version check in onCreate compares against.
                                prefs.setVersionCheck(String.valueOf(versionCode));
                            }
                        }
                    } else {
                        response.code();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable error) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 11 is handled; a successful result does nothing, and a cancelled or
        // any other result only logs.
        switch (requestCode) {
            case 11:
                switch (resultCode) {
                    //Handle a successful download logic
                    case Activity.RESULT_OK:

                        break;
                    case Activity.RESULT_CANCELED:
                    default:
                        // Handle Failure
                        Log.e("TAG", "onActivityResult: app download failed");
                }
                break;
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cancels the delayed navigation so backing out of the splash does not open another screen
        // a few seconds later.
        handler.removeCallbacks(pendingRunnable);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        handler = new Handler();
        // prefs has to exist before handleIntent runs, since handleIntent reads the privacy,
        // category and login values from it.
        prefs = new PreferenceStore(this);
        getIntent();
        handleIntent(getIntent());

        appUtils = new AppUtils(this);
        apiService = ApiClient.getClient(this).create(ApiService.class);

        appUtils.setLightStatusBar(this);
        startupHelper = new AppSession(this);
        // Created after handleIntent, which formats its own notification date with a separate
        // formatter instead of this one.
        dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

        analytics = FirebaseAnalytics.getInstance(this);

        NotificationHelper createChannel = new NotificationHelper(this);
        createChannel.createChannel();

        splashImage = (ImageView) findViewById(R.id.spalshimagenew);

        DrawableImageViewTarget target = new DrawableImageViewTarget(splashImage);
        AppState.getInstance().setMobileDataWarning("yes");
        // Glide loads the drawable into the splash ImageView through a DrawableImageViewTarget.
        Glide.with(context).load(R.drawable.loop_white_logo).into(target);


        // Created here but only takes effect while registered for these actions; the token it
        // receives goes to the same prefs key as the Firebase token paths.
        registrationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if (intent.getAction().equals("RegistrationSuccess")) {
                    deviceToken = intent.getStringExtra("token");
                    prefs.setPushNotificationTokenId(deviceToken);
                } else if (intent.getAction().equals("RegistrationError")) {
                    Toast.makeText(getApplicationContext(), "GCM registration error!", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Error occurred", Toast.LENGTH_LONG).show();
                }
            }
        };

        // A zero result code lets the messaging service start; a nonzero one shows one of two
        // toasts, and when j returns true for that code, o is also called with it.
        final int resultCode = e_2.m().g(context);
        if (resultCode != 0) {
            if (e_2.m().j(resultCode)) {
                Toast.makeText(getApplicationContext(), "Google Play Service is not install/enabled in this device!", Toast.LENGTH_LONG).show();
                e_2.m().o(context, resultCode);
            } else {
                Toast.makeText(getApplicationContext(), "This device does not support for Google Play Service!", Toast.LENGTH_LONG).show();
            }
        } else {


            // From Android O on, a service started while the app may be in the background is
            // launched with startForegroundService; earlier versions use startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(new Intent(context, MyFirebaseMessagingService.class));
                Intent intent = new Intent(SplashActivity.this, MyFirebaseMessagingService.class);
                startForegroundService(intent);
                startService(intent);
            } else {
                // Pre-O behavior.
                startService(new Intent(this, MyFirebaseMessagingService.class));

            }
        }

        // The token is fetched only while none is stored, and a failed task leaves the key empty
        // so the next launch tries again.
        if (prefs.getPushNotificationTokenId().isEmpty()) {
            // Fetch the device token and save it
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(@NonNull Task<String> task) {
                    if (!task.isSuccessful()) {
                        return;
                    }
                    String token = task.getResult();
                    Log.e("aaaa", "token received");
                    prefs.setPushNotificationTokenId(token);

                }
            });
        }

        try {
            // versionCode is read here, before the market and version checks below that compare it
            // with the stored version string.
            versionCode = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The market refresh is limited by two prefs values, isCallFirst ("" then "First" then
        // "Second") and afterTimeCallAds (the next allowed time). Nothing is called while offline.
        if (appUtils.isNetworkAvailable()) {
            // First launch: call only once a market has been chosen; the flag moves to "First"
            // even though the request may still fail.
            if (prefs.getIsCallFirst().equals("")) {
                if (!PreferenceHelper.getMarket(this).equals("")) {
                    fetchMarketData();
                    prefs.setIsCallFirst("First");
                }
            } else {
                String currentDateandTime = dateFormat.format(new Date());
                String after24Time = prefs.getAfterTimeCallAds();
                Log.e("api", "calledddd" + after24Time + "\n" + currentDateandTime);
                // An empty next-time means no response has succeeded yet, so one retry happens
                // while the flag is "First", and the flag then moves to "Second".
                if (after24Time.equals("")) {
                    if (prefs.getIsCallFirst().equals("First")) {
                        fetchMarketData();
                        prefs.setIsCallFirst("Second");
                    }
                } else {
                    try {
                        //Dates to compare
                        Date date1 = dateFormat.parse(currentDateandTime);
                        Date date2 = dateFormat.parse(after24Time);
                        // Example: now 09:00:00 and a stored next time of 10:15:30 the same day
                        // gives i < 0, so nothing is called; at 10:15:30 or later, i >= 0 and the
                        // config is fetched again.
                        int i = date1.compareTo(date2);
                        if (i < 0) {
                            prefs.setIsCallFirst("Second");
                        } else {
                            fetchMarketData();
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        // The previously stored version is copied into the "new" key before this launch compares
        // or overwrites it.
        prefs.setVersionChecknew(prefs.getVersionCheck());
        Log.e("versionchec", "====" + prefs.getVersionCheck() + "\n" + versionCode);
        // Example: a stored "41" with a versionCode of 42 counts as an upgrade; an equal value
        // skips both linking and storing.
        if (prefs.getVersionCheck() != null && !prefs.getVersionCheck().isEmpty()) {
            if (!prefs.getVersionCheck().equals(String.valueOf(versionCode))) {
                if (prefs.getIsCategoryOpen().equals("yes")) {
                    // A logged-out user just has the current version recorded so later launches
                    // stop matching; a logged-in user gets linkDevice instead, and keeps getting
                    // it on each launch until fetchMarketData records the new version.
                    if (prefs.getLoginUserId() == null || prefs.getLoginUserId().isEmpty()) {
                        prefs.setVersionCheck(String.valueOf(versionCode));
                    }
                    if (appUtils.isNetworkAvailable()) {
                        if (!prefs.getLoginUserId().isEmpty()) {
                            linkDevice();
                        }
                    }
                }
            }
        } else {
            // A version that was never stored is treated like a version change, with the same
            // logged-out and logged-in handling.
            if (prefs.getIsCategoryOpen().equals("yes")) {
                if (prefs.getLoginUserId() == null || prefs.getLoginUserId().isEmpty()) {
                    prefs.setVersionCheck(String.valueOf(versionCode));
                }
                if (appUtils.isNetworkAvailable()) {
                    if (!prefs.getLoginUserId().isEmpty()) {
                        linkDevice();
                    }
                }
            }
        }

    }

    /**
     * Tells the server this device belongs to the logged-in user with a Bearer token; the outcome
     * is only logged and never changes prefs or navigation.
     */
    private void linkDevice() {
        Log.e("Apicall", "linkdevice");
        try {

            String token = prefs.getUserTokenId();
            apiService.linkDevice("Bearer " + token, appUtils.getDeviceId()).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.isSuccessful()) {
                        try {
                            if (response.body() != null) {
                                JSONObject jsonObject = new JSONObject(String.valueOf(response.body()));
                                boolean success = (boolean) jsonObject.get("success");
                                if (success) {
                                    Log.e("success", "=====");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable error) {

                }
            });

        } catch (Exception e) {

        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri url = intent.getData();
        setIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * Captures where the user should land, but only after privacy has been accepted and a market
     * category is set. A data URI becomes either an email-verify URL or a redirect lookup, and
     * notification extras become a notificationId plus a stored notification and analytics events.
     */
    private void handleIntent(Intent intent) {

        Uri appLinkData = intent.getData();

        Uri data = intent.getData();
        if (prefs.getPrivacyClick().equals("yes")) {
            if (prefs.getIsCategoryOpen().equals("yes")) {
                if (data != null) {
                    // Email-verify links skip the redirect lookup and are opened later by
                    // pendingRunnable in WebPageActivity.
                    if (data.toString().contains("api/email/verify/")) {
                        emailVerifyUrl = data.toString();
                    } else {

                        if (appLinkData != null) {
                            String cc = null;
                            try {
                                String host = "";
                                if (appLinkData.getHost() != null) {
                                    host = appLinkData.getHost();
                                }
                                String path = "";
                                if (appLinkData.getEncodedPath() != null) {
                                    path = appLinkData.getEncodedPath();

                                }
                                String query = "";
                                if (appLinkData.getEncodedQuery() != null) {
                                    query = appLinkData.getEncodedQuery();
                                }

                                String fullPath = host + path + query;

                                cc = URLDecoder.decode(fullPath, "UTF-8");

                                // An "adj_redirect" query parameter wins over the link itself;
                                // otherwise the whole URI is resolved, provided it has at least
                                // one path segment.
                                if (appLinkData.getQueryParameter("adj_redirect") != null) {
                                    redirectUrl = appLinkData.getQueryParameter("adj_redirect");
                                    // fetchRedirectData runs at once, and setting redirectUrl
                                    // first also stops pendingRunnable from navigating.
                                    fetchRedirectData();
                                } else if (data.getLastPathSegment() != null) {
                                    redirectUrl = data.toString();
                                    fetchRedirectData();
                                }

                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    // Notification taps arrive with no data URI, and only extras that carry "nid"
                    // are handled.
                    if (intent.getExtras() != null) {
                        if (intent.getExtras().getString("nid") != null) {
                            notificationId = intent.getExtras().getString("nid");
                            notificationMessage = intent.getExtras().getString("message");
                            if (intent.getExtras().getString("cat_name") != null) {
                                categoryName = intent.getExtras().getString("cat_name");
                            }
                            Date c = Calendar.getInstance().getTime();

                            // The stored notification date uses an abbreviated month, the day and
                            // the year, in the device's default locale.
                            SimpleDateFormat df = new SimpleDateFormat("MMM dd, yyyy");
                            String formattedDate = df.format(c);

                            // A logged-out user's notifications are stored under the id "0", which
                            // keeps them apart from any real user's list.
                            if (prefs != null && prefs.getLoginUserId() != null) {
                                if (prefs.getLoginUserId().isEmpty()) {
                                    saveNotification("0", notificationId, categoryName, formattedDate);
                                } else {
                                    saveNotification(prefs.getLoginUserId(), notificationId, categoryName, formattedDate);
                                }
                            }
                            // The same click, with market and message, is sent to mParticle
                            // (followed by an immediate upload) and to c_2.
                            Map<String, String> eventInfo = new HashMap<String, String>();
                            eventInfo.put("Country_Name", PreferenceHelper.getMarket(this));
                            eventInfo.put("title", notificationMessage);

                            MPEvent event = new MPEvent.Builder("Notification_Click", MParticle.EventType.Navigation)
                                    .customAttributes(eventInfo).build();
                            MParticle.getInstance().logEvent(event);
                            MParticle.getInstance().upload();

                            new mg.c_2("Notification_Click")
                                    .f("Country_Name", PreferenceHelper.getMarket(this))
                                    .f("title", notificationMessage)
                                    .g(this);
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores a tapped notification per market and user id, keeping at most 10 rows, and runs the
     * database calls directly on the calling thread. The message comes from the
     * notificationMessage field, not from a parameter.
     */
    private void saveNotification(String openid, String nid, String catName, String currentTimeStamp) {


        AppDatabase appDb;

        appDb = AppDatabase.getInstance(this);

        // Below the cap, a row is inserted only if none exists yet for this node id, market and
        // user, so repeat taps do not duplicate it.
        if (appDb.getNotificationListDao().getNotificationCount(PreferenceHelper.getMarket(this), openid) < 10) {
            // insert only
            List<NotificationEntity> checkData = new ArrayList<>();
            checkData = appDb.getNotificationListDao().getNotificationsByNodeId(nid, PreferenceHelper.getMarket(this), openid);
            if (checkData.size() == 0) {
                NotificationEntity entity;
                entity = new NotificationEntity(
                        notificationMessage,
                        catName,
                        "", currentTimeStamp, "", nid, PreferenceHelper.getMarket(this), openid, 0);

                appDb.getNotificationListDao().insert(entity);
            }

        } else {
            //insert with delete older one
            List<Integer> minid = new ArrayList<>();
            // At the cap, the row with the smallest id returned by getMinId is deleted before the
            // insert, so the count stays at 10. Example: ids [3, 7, 9] delete 3. This branch does
            // not check for an existing row with the same nid.
            minid = appDb.getNotificationListDao().getMinId(PreferenceHelper.getMarket(this), openid);
            if (minid.size() > 0) {
                int min = minid.get(minid.indexOf(Collections.min(minid)));
                appDb.getNotificationListDao().deleteNotification(min, openid, PreferenceHelper.getMarket(this));

                NotificationEntity entity;
                entity = new NotificationEntity(
                        notificationMessage,
                        catName,
                        "", currentTimeStamp, "", nid, PreferenceHelper.getMarket(this), openid, 0);

                appDb.getNotificationListDao().insert(entity);
            }


        }

    }

    // Runnable for the delayed navigation
    Runnable pendingRunnable;

    /**
     * Starts the link callback and schedules the delayed navigation; the callback may set
     * redirectUrl before the runnable fires, which then keeps the runnable from navigating.
     */
    @Override
    protected void onStart() {
        super.onStart();

        Uri data = this.getIntent().getData();

        kg.c_2 branch = kg.c_2.V();
        try {
            if (branch != null) {

                // j0 receives this callback together with the current intent's data URI; only an
                // error-free result that carries "$canonical_url", with privacy accepted and a
                // category set, is acted on.
                branch.j0(new kg.c_2.g_2() {
                    @Override
                    public void a(JSONObject referringParams, kg.f_2 error) {
                        if (error == null) {

                            if (referringParams.has("$canonical_url")) {
                                if (prefs.getPrivacyClick().equals("yes")) {
                                    if (prefs.getIsCategoryOpen().equals("yes")) {
                                        redirectUrl = referringParams.optString("$canonical_url");

                                        // Partner portal links open directly in WebviewNewActivity
                                        // under the "Silverstone" extra, and every other canonical
                                        // URL goes through the server lookup.
                                        if (isPartnerPortalUrl(redirectUrl)) {
                                            Intent goToHome = new Intent(AppController.getInstance(), WebviewNewActivity.class);
                                            goToHome.putExtra("Silverstone", redirectUrl);
                                            goToHome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(goToHome);
                                        } else {
                                            fetchRedirectData();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }, this.getIntent().getData(), this);

            } else {
                // When branch is null, the same navigation is posted, but removeCallbacks below
                // cancels it before the final runnable is posted.
                pendingRunnable = new Runnable() { //define a runnable
                    public void run() {
                        if (prefs.getPrivacyClick().equals("yes")) {
                            if (prefs.getIsCategoryOpen().equals("yes")) {
                                if (redirectUrl.equals("")) {
                                    if (!notificationId.equals("")) {
                                        PreferenceHelper.savePage(SplashActivity.this, "SplashScreen");
                                        Intent intent = new Intent(SplashActivity.this, ArticleDetailActivity.class);
                                        intent.putExtra("NodeId", notificationId);
                                        startActivity(intent);
                                        finish();
                                    } else if (!emailVerifyUrl.equals("")) {
                                        Intent intent = new Intent(SplashActivity.this, WebPageActivity.class);
                                        intent.putExtra("EmailVerify", emailVerifyUrl);
                                        intent.putExtra("Url", "Email");
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
                                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(mainIntent);
                                        finish();
                                    }
                                }
                            } else {
                                Intent i = new Intent(SplashActivity.this, CountrySelectionActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i);
                                finish();
                            }
                        } else {
                            Intent i = new Intent(SplashActivity.this, WelComeActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(i);
                            finish();
                        }
                    }
                };
                handler.postDelayed(pendingRunnable, splashDelayMillis); //start it with delay
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Removing any earlier runnable before posting keeps only one delayed navigation pending,
        // including when onStart runs again.
        handler.removeCallbacks(pendingRunnable);
        // Routing order: no privacy acceptance leads to WelComeActivity, accepted privacy without
        // a category leads to CountrySelectionActivity, and with both set it checks a notification
        // id, then an email-verify URL, and otherwise opens MainActivity.
        pendingRunnable = new Runnable() { //define a runnable
            public void run() {
                if (prefs.getPrivacyClick().equals("yes")) {
                    if (prefs.getIsCategoryOpen().equals("yes")) {
                        // A non-empty redirectUrl means a lookup is in flight, so this runnable
                        // leaves navigation to handleArticleResponse or handleUrlError.
                        if (redirectUrl.equals("")) {
                            if (!notificationId.equals("")) {
                                PreferenceHelper.savePage(SplashActivity.this, "SplashScreen");
                                Intent intent = new Intent(SplashActivity.this, ArticleDetailActivity.class);
                                intent.putExtra("NodeId", notificationId);
                                startActivity(intent);
                                finish();
                            } else if (!emailVerifyUrl.equals("")) {
                                Intent intent = new Intent(SplashActivity.this, WebPageActivity.class);
                                intent.putExtra("EmailVerify", emailVerifyUrl);
                                intent.putExtra("Url", "Email");
                                startActivity(intent);
                                finish();
                            } else {
                                Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
                                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(mainIntent);
                                finish();
                            }
                        }
                    } else {
                        Intent i = new Intent(SplashActivity.this, CountrySelectionActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                        finish();
                    }
                } else {
                    Intent i = new Intent(SplashActivity.this, WelComeActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    finish();
                }
            }
        };
        handler.postDelayed(pendingRunnable, splashDelayMillis); //start it with delay

    }


    @Override
    protected void onResume() {
        super.onResume();


    }

    /**
     * POSTs redirectUrl as a form field to the server's URL-data endpoint; the success path goes
     * to handleArticleResponse and the failure path to handleUrlError, and both usually finish
     * this activity.
     */
    private void fetchRedirectData() {
        // A new Volley queue is created on every call instead of being reused.
        RequestQueue queue = Volley.newRequestQueue(this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebServiceURL.SERVER + "api/v1/geturldata", response -> handleUrlResponse(response),
                error -> handleUrlError(error)) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> params = new HashMap<>();
                params.put("Accept", "application/json");
                return params;
            }

            @Override
            protected Map<String, String> getParams() {
                JSONArray order_data;

                order_data = new JSONArray();

                Map<String, String> params = new HashMap<String, String>();

                params.put("url", redirectUrl);
                Log.d("aaaa", "URL===" + redirectUrl);

                return params;
            }


            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };

        queue.add(stringRequest);
    }

    private void handleUrlResponse(String response) {
        handleArticleResponse(response);
    }

    private static boolean isPartnerPortalUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (scheme == null || host == null) {
            return false;
        }
        if (!scheme.equalsIgnoreCase("https") && !scheme.equalsIgnoreCase("http")) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        return host.equals("partner-portal.example") || host.endsWith(".partner-portal.example");
    }

    /**
     * A 503 shows the maintenance dialog and keeps the user here; a 401 stays silent; any other
     * status shows a toast; and everything except 503, including a missing response, continues to
     * MainActivity.
     */
    private void handleUrlError(VolleyError error) {
        error.printStackTrace();
        NetworkResponse response = error.networkResponse;
        if (response != null) {
            switch (response.statusCode) {

                case HttpURLConnection.HTTP_UNAUTHORIZED:
                    break;
                case HttpURLConnection.HTTP_UNAVAILABLE:

                    appUtils.showMaintenanceDialog(getResources().getString(R.string.loop_maintenance), this);
                    break;
                default:
                    Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
                    break;
            }

        }
        if (response == null || response.statusCode != HttpURLConnection.HTTP_UNAVAILABLE) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    /**
     * Maps the server's answer to a screen: "article" and "video_article" both open
     * ArticleDetailActivity with NodeId and Market, "category" opens CategoryActivity, and any
     * other type, a false success or unparsable JSON falls back to MainActivity. Every path
     * finishes the splash.
     */
    private void handleArticleResponse(String response) {
        try {
            JSONObject jsonObj = new JSONObject(response);
            Log.d("aaaa", "article type Respons= " + response.toString());
            boolean success = (boolean) jsonObj.get("success");
            if (success) {
                JSONObject dataObj_1 = jsonObj.optJSONObject("data");
                String strType = dataObj_1.optString("type");
                String strNodeId = dataObj_1.optString("id");
                String strMarket = dataObj_1.optString("market");
                Log.d("aaaa=", "strType = " + strType);
                if (strType.equals("article")) {
                    // The saved page name lets the article screen tell it was opened from the
                    // splash.
                    PreferenceHelper.savePage(this, "SplashScreen");
                    Intent intent = new Intent(this, ArticleDetailActivity.class);
                    intent.putExtra("NodeId", strNodeId);
                    intent.putExtra("Market", strMarket);

                    startActivity(intent);
                    finish();
                } else if (strType.equals("video_article")) {
                    PreferenceHelper.savePage(this, "SplashScreen");
                    Intent intent = new Intent(this, ArticleDetailActivity.class);
                    intent.putExtra("NodeId", strNodeId);
                    intent.putExtra("Market", strMarket);
                    startActivity(intent);
                    finish();
                } else if (strType.equals("category")) {
                    String strCatTitle = dataObj_1.optString("cat_name");
                    Intent intent = new Intent(this, CategoryActivity.class);
                    // For categories, the same "id" field is passed as cat_id, along with the
                    // category title.
                    intent.putExtra("cat_id", strNodeId);
                    intent.putExtra("catTitle", strCatTitle);
                    intent.putExtra("Market", strMarket);

                    startActivity(intent);
                    finish();
                } else {
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                }
            } else {
                Toast.makeText(this, "Please try again", Toast.LENGTH_LONG).show();
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    /**
     * Delay in milliseconds before pendingRunnable routes the user onward, used by both
     * postDelayed calls in onStart.
     */
    private static int splashDelayMillis = 3500;

    /**
     * Once the splash is no longer visible, the pending navigation is cancelled and the activity
     * finishes, so it is not shown again when the user comes back.
     */
    @Override
    protected void onStop() {
        super.onStop();
        handler.removeCallbacks(pendingRunnable);
        finish();
    }

}
