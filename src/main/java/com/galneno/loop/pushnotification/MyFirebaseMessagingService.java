/*
 * Handles Firebase Cloud Messaging pushes. PushMessageHandler gets first refusal; otherwise the
 * data payload becomes a "Daily Digest" notification or, when the app's task is on top, an
 * in-package "unique_name" broadcast. onMessageReceived copies payload values into shared instance
 * fields (message, categoryName, notificationId, bodyText, text) and posts the work to the main
 * looper, so the posted runnables read those fields when they run. Both notification builders take
 * their tap target from buildBackStack, which picks the deep activity from stored preferences.
 * showNotification also saves article pushes to the Room notification list, and onNewToken stores
 * and broadcasts refreshed tokens.
 */
package com.galneno.loop.pushnotification;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.galneno.loop.R;
import com.galneno.loop.activity.ArticleDetailActivity;
import com.galneno.loop.activity.CountrySelectionActivity;
import com.galneno.loop.activity.MainActivity;
import com.galneno.loop.activity.MenuCategoryActivity;
import com.galneno.loop.activity.WelComeActivity;
import com.galneno.loop.roomdatabase.Mylist.AppDatabase;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.mparticle.MPEvent;
import com.mparticle.MParticle;
import com.swrve.sdk.m1_2;

import app.util.PreferenceHelper;
import app.util.PreferenceStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import analytics.AnalyticsEvent;

import notification.NotificationEntity;

import push.PushMessageHandler;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Assigned in showNotification and onNewToken; buildBackStack reads it.
     */
    PreferenceStore prefs;
    /**
     * Assigned only in onMessageReceived. buildBackStack and showNotification log through it, so
     * they depend on onMessageReceived having run on this instance first.
     */
    FirebaseAnalytics analytics;
    /**
     * Payload values shared between onMessageReceived and the runnables it posts: message is the
     * "message" value, and text is the "text" value used when the payload has no "nid".
     */
    String text="", message;
    String bodyText="";
    String title="";
    /**
     * The payload's "nid". Non-null selects the article route in buildBackStack and is sent as
     * FCMNID in broadcasts.
     */
    String notificationId;
    String categoryName="";

    /**
     * Static flag that this class only ever sets to true, in showNotification.
     */
    public static boolean fromNotification;
    int mVersionCode;


    /**
     * Holds the last intent built in onNewToken; after an exception it is replaced by a
     * "RegistrationError" intent.
     */
    Intent registrationIntent = null;


    /**
     * Returns three intents for PendingIntent.getActivities: a restart-task MainActivity root, a
     * plain MainActivity, then the deep target on top, so backing out of the target lands in
     * MainActivity. Deep target: MainActivity when notificationId is null; WelComeActivity when
     * privacy click is not "yes"; CountrySelectionActivity when no market is stored;
     * MenuCategoryActivity when no category is selected; otherwise ArticleDetailActivity with
     * extra NodeId.
     */
    private Intent[] buildBackStack() {
        Intent mainIntent;
        Intent middleIntent;
        Intent deepIntent;
        //----------------------//
        Bundle params = new Bundle();
        params.putString("node_id", notificationId);
        params.putString("category_name", categoryName);
        params.putString("location", PreferenceHelper.getMarket(MyFirebaseMessagingService.this));
        params.putString("page_title", message);
        // Logged when the back stack is built, which is when the notification is posted, not when
        // it is tapped.
        analytics.logEvent("notification_open_FCM", params);


        mainIntent = Intent.makeRestartActivityTask(new ComponentName(this, MainActivity.class));
        middleIntent = new Intent(Intent.ACTION_MAIN);
        middleIntent.setClass(this, MainActivity.class);
        if (notificationId != null) {
            deepIntent = new Intent(Intent.ACTION_MAIN);
            if (prefs.getPrivacyClick().equals("yes")) {
                if (prefs.getMarket().equals("") || prefs.getMarket() == null) {
                    deepIntent.setClass(this, CountrySelectionActivity.class);
                    // Marks in preferences that the country screen is reached from a push. The
                    // flag is written at build time, before any tap.
                    prefs.setIsCountryFromPush("yes");
                } else {
                    if (!prefs.getCategorySelect().equals("yes")) {
                        deepIntent.setClass(this, MenuCategoryActivity.class);
                        // Same build-time marker for the category screen.
                        prefs.setIsCategoryFromPush("yes");
                    } else {
                        // The mParticle and AnalyticsEvent click events fire only on the article
                        // route, with the market and message as attributes. mParticle is also
                        // asked to upload immediately.
                        PreferenceHelper.savePage(this, "NotificationClickScreen");
                        deepIntent.setClass(this, ArticleDetailActivity.class);
                        deepIntent.putExtra("NodeId", notificationId);
                        Map<String, String> data = new HashMap<String, String>();
                        data.put("Country_Name", PreferenceHelper.getMarket(MyFirebaseMessagingService.this));
                        data.put("title", message);
                        MPEvent event = new MPEvent.Builder("Notification_Click", MParticle.EventType.Navigation).customAttributes(data).build();
                        MParticle.getInstance().logEvent(event);
                        MParticle.getInstance().upload();
                        new AnalyticsEvent("Notification_Click")
                                .addAttribute("Country_Name", PreferenceHelper.getMarket(MyFirebaseMessagingService.this))
                                .addAttribute("title", message)
                                .send(MyFirebaseMessagingService.this);
                    }
                }
            } else {
                deepIntent.setClass(this, WelComeActivity.class);
            }
        } else {
            // No notificationId, as for payloads without "nid", so MainActivity is the target and
            // no preference flags are written.
            deepIntent = new Intent(Intent.ACTION_MAIN);
            deepIntent.setClass(this, MainActivity.class);
        }
        return new Intent[]{mainIntent, middleIntent, deepIntent};
    }

    /**
     * Returns the small-icon resource and may also style the builder. API 24 and up: white logo,
     * maroon accent colour and the launcher bitmap as large icon. API 22 and 23: white logo only.
     * API 21 and below: launcher icon. Example: API 23 fails the inner "> M" test, so it gets the
     * white logo with no colour.
     */
    private int setupNotificationIcon(NotificationCompat.Builder  builder) {
        int sdkInt = Build.VERSION.SDK_INT;
        Bitmap bm1 = null;
        if (sdkInt > Build.VERSION_CODES.LOLLIPOP) {
            if (sdkInt > Build.VERSION_CODES.M) {
                bm1 = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                builder.setColor(ContextCompat.getColor(MyFirebaseMessagingService.this, R.color.app_dark_maroon));
                builder.setLargeIcon(bm1);
            }
            return R.drawable.loop_white_logo;
        } else {
            return R.mipmap.ic_launcher;
        }
    }

    /**
     * Stores one row per push for the current market and user id, with "0" when no user is logged
     * in. deleteOldNotifications runs first, with 0 as its first argument. Below the cap, a row is
     * added only if none has this nodeID. At the cap, the row holding the smallest
     * getNotificationDates value is deleted and the new row inserted.
     */
    private void saveNotificationToDb(String userUniqueNumber, String nodeID, String categoryName, String currentSystemDate) {
        AppDatabase appDatabase = AppDatabase.getInstance(this);

        appDatabase.getNotificationListDao().deleteOldNotifications(0, PreferenceHelper.getMarket(this), userUniqueNumber);

        // At most 10 rows are kept; when full, the entry with the smallest value is replaced by the new one
        if (appDatabase.getNotificationListDao().getNotificationCount(PreferenceHelper.getMarket(this), userUniqueNumber) < 10) {

            List<NotificationEntity> notificationEntities = new ArrayList<>();
            // check if article is already saved or not
            notificationEntities = appDatabase.getNotificationListDao().getNotificationsByNodeId(nodeID, PreferenceHelper.getMarket(this), userUniqueNumber);
            if (notificationEntities.size() == 0) {
                //If not saved to database
                NotificationEntity notificationEntity = new NotificationEntity(message, categoryName, "", currentSystemDate, "",
                        nodeID, PreferenceHelper.getMarket(this), userUniqueNumber, 0);
                appDatabase.getNotificationListDao().insert(notificationEntity);
            }
        } else {
            List<NotificationEntity> notificationEntities = new ArrayList<>();

            List<Integer> dateValuesDb = new ArrayList<>();
            dateValuesDb = appDatabase.getNotificationListDao().getNotificationDates(PreferenceHelper.getMarket(this),
                    userUniqueNumber);

            // An empty list at the cap means nothing is deleted and no row is inserted.
            if (dateValuesDb.size() > 0) {
                // Example: values [5, 2, 9] give min 2, indexOf returns 1, and get(1) yields 2
                // again, which is passed to deleteNotification.
                int min = Collections.min(dateValuesDb);
                int index = dateValuesDb.indexOf(min);
                int minValueFromDb = dateValuesDb.get(index);

                // remove the oldest entry
                appDatabase.getNotificationListDao().deleteNotification(minValueFromDb, userUniqueNumber, PreferenceHelper.getMarket(this));

                //add new Values
                notificationEntities = new ArrayList<>();
                notificationEntities = appDatabase.getNotificationListDao().getNotificationsByNodeId(nodeID, PreferenceHelper.getMarket(this), userUniqueNumber);
                NotificationEntity notificationEntity = new NotificationEntity(message, categoryName, "", currentSystemDate, "",
                        nodeID, PreferenceHelper.getMarket(this), userUniqueNumber, 0);

                appDatabase.getNotificationListDao().insert(notificationEntity);
            }
        }
    }

    /**
     * Posts the article notification, then saves it to the database. prefs is assigned before
     * buildBackStack reads it through the PendingIntent, and analytics must already be set by
     * onMessageReceived. Notification id 0 is reused, so each push replaces the one on screen.
     */
    private void showNotification(String message, String notificationId, String categoryName) {

        // SET GA Notification Value
        FirebaseAnalytics mFirebaseAnalytics1 = FirebaseAnalytics.getInstance(MyFirebaseMessagingService.this);
        mFirebaseAnalytics1.logEvent("notification_opened", null);

        Bundle params = new Bundle();
        params.putString("cat_id", "");
        params.putString("category_name", "");
        // Only page_title varies; Market is the fixed "CB" and the other fields are empty.
        params.putString("Market", "CB");
        params.putString("location", "");
        params.putString("node_id", "");
        params.putString("node_type", "");
        params.putString("page_title", message);
        params.putString("page_name", "open");
        params.putString("search_key", "");
        analytics.logEvent("android_notification", params);

        fromNotification = true;


        try {
            prefs = new PreferenceStore(MyFirebaseMessagingService.this);
            try {
                PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                mVersionCode = pinfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // Same version-record rule as FirebaseDataReceiver: the current code is written only
            // when the category flag is "yes", no login user id is stored, and the stored code is
            // absent, empty or different.
            if (prefs.getVersionCheck() != null && !prefs.getVersionCheck().isEmpty()) {
                if (!prefs.getVersionCheck().equals(String.valueOf(mVersionCode))) {
                    if (prefs.getIsCategoryOpen().equals("yes")) {
                        if (prefs.getLoginUserId() == null || prefs.getLoginUserId().isEmpty()) {
                            prefs.setVersionCheck(String.valueOf(mVersionCode));
                        }
                    }
                }
            } else {
                if (prefs.getIsCategoryOpen().equals("yes")) {
                    if (prefs.getLoginUserId() == null || prefs.getLoginUserId().isEmpty()) {
                        prefs.setVersionCheck(String.valueOf(mVersionCode));
                    }
                }
            }


            PendingIntent contentIntent;
            // From API 31 (S) a PendingIntent must declare mutability, so FLAG_IMMUTABLE is added.
            // Request code 0 with FLAG_UPDATE_CURRENT means each new push updates the previous
            // pending intent rather than adding one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                contentIntent = PendingIntent.getActivities(MyFirebaseMessagingService.this, 0, buildBackStack(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            } else {
                contentIntent = PendingIntent.getActivities(MyFirebaseMessagingService.this, 0, buildBackStack(), PendingIntent.FLAG_UPDATE_CURRENT);
            }

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // On API 26 and up the notification appears only if a channel with this id exists.
            NotificationCompat.Builder gCMNotificationBuilder = new NotificationCompat.Builder(this, "com.galneno.loop");
            // setupNotificationIcon runs first and may set colour and large icon on this builder.
            // The vibration pattern starts with a 1000 ms delay, then alternates 1000 ms on and
            // off.
            gCMNotificationBuilder.setSmallIcon(setupNotificationIcon(gCMNotificationBuilder))
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                    .setSound(defaultSoundUri)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setContentIntent(contentIntent)
                    .setContentTitle("Daily Digest");


            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null)
                notificationManager.notify(0, gCMNotificationBuilder.build());


            // SAVE To Database
            Date c = Calendar.getInstance().getTime();
            // Formatted with the default locale and stored as text, so rows hold display strings
            // rather than timestamps.
            SimpleDateFormat df = new SimpleDateFormat("MMM dd, yyyy");
            String currentDate = df.format(c);

            // A null login id skips saving. An empty one saves under user "0", so logged-out
            // pushes share one list per market.
            if (prefs != null && prefs.getLoginUserId() != null) {
                if (prefs.getLoginUserId().isEmpty()) {
                    saveNotificationToDb("0", notificationId, categoryName, currentDate);
                } else
                    saveNotificationToDb(prefs.getLoginUserId(), notificationId, categoryName, currentDate);
            }


        } catch (SecurityException e) {
            e.printStackTrace();
        }

    }

    /**
     * Variant for pushes without "nid": the same builder and notification id 0, so it also
     * replaces any shown notification. A null or empty message shows nothing. FLAG_IMMUTABLE is
     * passed on every API level here. buildBackStack still logs its open event, and with
     * notificationId null it routes to MainActivity.
     */
    private void showSimpleNotification(String message) {

        if (!TextUtils.isEmpty(message)) {

            try {

                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                PendingIntent contentIntent = PendingIntent.getActivities(MyFirebaseMessagingService.this, 0, buildBackStack(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                NotificationCompat.Builder gCMNotificationBuilder = new NotificationCompat.Builder(this, "com.galneno.loop");
                gCMNotificationBuilder.setSmallIcon(setupNotificationIcon(gCMNotificationBuilder))
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                        .setSound(defaultSoundUri)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                        .setContentIntent(contentIntent)
                        .setContentTitle("Daily Digest");

                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                if (notificationManager != null)
                    notificationManager.notify(0, gCMNotificationBuilder.build());

            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Entry point for each FCM message. After logging receipt events, the payload goes to
     * PushMessageHandler and is handled here only when that returns false. Payloads with "nid"
     * become article notifications or broadcasts; the rest go through showSimpleNotification or a
     * broadcast carrying text.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e("Mesasge", "=========" + remoteMessage.getData());
        Log.e("Mesasge11", "From: " + remoteMessage.getFrom());
        Map data = null;

        // Both branches assign the same map; the key only changes the log output.
        if (remoteMessage.getData().containsKey("google.from")) {
            Log.e("Mesasge", "=========" + remoteMessage.getData());
            data = remoteMessage.getData();
        } else {
            data = remoteMessage.getData();
            Log.e("Mesasgeeeee", "=========" + remoteMessage.getData());
        }

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.logEvent("notification_received", null);


        // This is the only assignment of analytics, so it must come before any path that reaches
        // buildBackStack or showNotification.
        analytics = FirebaseAnalytics.getInstance(this);

        Bundle params = new Bundle();
        params.putString("cat_id", "");
        params.putString("category_name", "");
        params.putString("Market", "CB");
        params.putString("location", "");
        params.putString("node_id", "");
        params.putString("node_type", "");
        params.putString("page_title", remoteMessage.getData().toString());
        params.putString("page_name", "receive");
        params.putString("search_key", "");
        analytics.logEvent("android_notification", params);

        if (!PushMessageHandler.handleMessage(MyFirebaseMessagingService.this, remoteMessage.getData())) {
            final Map finalData = data;
            if (finalData != null) {
                if (finalData.containsKey("nid")) {
                    notificationId = (String) finalData.get("nid");
                    // Posted whenever "nid" is present, before the foreground check. It sets
                    // message, categoryName and possibly bodyText and title, then shows message
                    // or, if that is empty, bodyText.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            message = (String) finalData.get("message");
                            categoryName = (String) finalData.get("cat_name");
                            if (finalData.containsKey("text")) {
                                bodyText = (String) finalData.get("text");
                                title = (String) finalData.get("title");
                            }
                            if (message != null && !message.equals("")) {
                                showNotification(message, notificationId, categoryName);
                            }else {
                                if (bodyText!=null && !bodyText.equals("")){
                                    showNotification(bodyText, notificationId, categoryName);
                                }
                            }
                        }
                    });
                    if (notificationId != null) {
                        // Index 0 is the most recent task. When its top activity belongs to this
                        // package, a broadcast is posted; otherwise a notification call is posted.
                        ActivityManager mAm = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
                        List<ActivityManager.RunningTaskInfo> taskInfo = mAm.getRunningTasks(Integer.MAX_VALUE);
                        if (taskInfo != null && !taskInfo.isEmpty()) {
                            ComponentName componentInfo = taskInfo.get(0).topActivity;
                            if (componentInfo.getPackageName().toString().equalsIgnoreCase(getApplicationContext().getPackageName().toString())) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // setPackage limits the "unique_name" broadcast to this
                                        // app. The message extra carries message or, failing that,
                                        // bodyText.
                                        Intent broadcastIntent = new Intent("unique_name");
                                        broadcastIntent.setPackage(getPackageName());
                                        message = (String) finalData.get("message");
                                        categoryName = (String) finalData.get("cat_name");
                                        if (finalData.containsKey("text")) {
                                            bodyText = (String) finalData.get("text");
                                            title = (String) finalData.get("title");
                                        }
                                        if (message != null && !message.equals("")) {
                                            broadcastIntent.putExtra("message", message);
                                            broadcastIntent.putExtra("FCMCat", categoryName);
                                            broadcastIntent.putExtra("FCMNID", notificationId);
                                            sendBroadcast(broadcastIntent);
                                        } else {
                                            if (bodyText != null && !bodyText.equals("")) {
                                                broadcastIntent.putExtra("message", bodyText);
                                                broadcastIntent.putExtra("FCMCat", categoryName);
                                                broadcastIntent.putExtra("FCMNID", notificationId);
                                                sendBroadcast(broadcastIntent);
                                            }
                                        }
                                    }
                                });
                            } else {
                                // This runnable does not read the payload itself. It relies on the
                                // runnable posted earlier on the same main looper to set message
                                // and bodyText, and Handler posts run in order.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (message != null && !message.equals("")) {
                                            showNotification(message, notificationId, categoryName);
                                        } else {
                                            if (bodyText != null && !bodyText.equals("")) {
                                                showNotification(bodyText, notificationId, categoryName);
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }

                    Bundle params1 = new Bundle();
                    params1.putString("node_id", notificationId);
                    params1.putString("category_name", categoryName);
                    params1.putString("location", PreferenceHelper.getMarket(MyFirebaseMessagingService.this));
                    // message is assigned only inside the posted runnables, which run later on the
                    // main thread.
                    params1.putString("page_title", message);
                    analytics.logEvent("notification_receive_FCM", params1);

                } else {
                    // Without "nid", notificationId is cleared so an earlier push's value is not reused.
                    notificationId = null;
                    message = (String) finalData.get("message");
                    categoryName = (String) finalData.get("cat_name");
                    text = (String) finalData.get("text");
                    // A non-null message takes this branch even when empty, and
                    // showSimpleNotification then shows nothing for it.
                    if (message != null) {
                        showSimpleNotification(message);
                    } else if (text != null) {
                        ActivityManager mAm = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
                        List<ActivityManager.RunningTaskInfo> taskInfo = mAm.getRunningTasks(Integer.MAX_VALUE);
                        if (taskInfo != null && !taskInfo.isEmpty()) {
                            boolean appEnvironment = false;
                            // Below API 29 (Q) appEnvironment stays false, so the text is shown as
                            // a notification rather than broadcast.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q)
                                appEnvironment = taskInfo.get(0).topActivity.getPackageName().toString().equalsIgnoreCase(getApplicationContext().getPackageName().toString());

                            if (appEnvironment) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent broadcastIntent = new Intent("unique_name");
                                        broadcastIntent.setPackage(getPackageName());
                                        broadcastIntent.putExtra("message", text);
                                        broadcastIntent.putExtra("FCMCat", categoryName);
                                        // FCMNID is null on this path because notificationId was
                                        // cleared above.
                                        broadcastIntent.putExtra("FCMNID", notificationId);
                                        sendBroadcast(broadcastIntent);
                                    }
                                });
                            } else {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showSimpleNotification(text);
                                    }
                                });
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Called when FCM issues a token. The token is sent as a local "RegistrationSuccess" broadcast
     * with extra "token", passed to m1_2.i, then saved in preferences. An exception at any step
     * skips the rest and leaves a "RegistrationError" intent in registrationIntent.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        try {
            prefs = new PreferenceStore(MyFirebaseMessagingService.this);
            registrationIntent = new Intent("RegistrationSuccess");
            registrationIntent.putExtra("token", token);
            LocalBroadcastManager.getInstance(MyFirebaseMessagingService.this).sendBroadcast(registrationIntent);
            m1_2.i(token);
            prefs.setPushNotificationTokenId(token);

        } catch (Exception e) {
            registrationIntent = new Intent("RegistrationError");
        }

    }
}
