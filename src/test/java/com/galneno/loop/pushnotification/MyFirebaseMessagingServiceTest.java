/*
 * Feeds data-only push messages to MyFirebaseMessagingService and checks what they leave behind: a
 * row in the notification table keyed by node id, market and user; a posted system notification
 * whose tap opens the article or, without a node id, the main screen; a cap of ten stored rows per
 * user; and a broadcast for an in-app banner when MainActivity is on top. Account and preference
 * setup come from AccountTestBase.
 */
package com.galneno.loop.pushnotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galneno.loop.activity.AccountTestBase;
import com.galneno.loop.activity.ArticleDetailActivity;
import com.galneno.loop.activity.MainActivity;
import com.galneno.loop.roomdatabase.Mylist.AppDatabase;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Collections;
import java.util.List;

import notification.NotificationDao;
import notification.NotificationEntity;

public class MyFirebaseMessagingServiceTest extends AccountTestBase {

    /**
     * Builds and creates a fresh service for each call, so nothing held by an earlier service
     * instance carries over.
     */
    private MyFirebaseMessagingService push(String nid) {
        return push(Robolectric.buildService(MyFirebaseMessagingService.class).create().get(), nid);
    }

    /**
     * Reuses the given service so a later message meets state left by an earlier one; a null nid
     * sends the message with no node id at all.
     */
    private MyFirebaseMessagingService push(MyFirebaseMessagingService service, String nid) {
        Bundle data = new Bundle();
        if (nid != null) data.putString("nid", nid);
        data.putString("message", "Derby ends level");
        data.putString("cat_name", "Football");
        service.onMessageReceived(new RemoteMessage(data));
        // Runs whatever the service posted to the main looper before the caller asserts on it.
        ShadowLooper.idleMainLooper();
        return service;
    }

    @Test
    public void aPushWithANodeIdIsStoredOnceAndPostedToOpenTheArticle() {
        prefs.setPrivacyClick("yes");
        prefs.setCategorySelect("yes");
        // onNewToken is called on the service that push returned, and the token must end up in the
        // preferences.
        push("105").onNewToken("token-1");

        assertEquals("token-1", prefs.getPushNotificationTokenId());
        // With no user signed in the row is expected under user id "0" and market loopjamaica; a
        // size of one means the node was stored once.
        assertEquals(1, AppDatabase.getInstance(app).getNotificationListDao().getNotificationsByNodeId("105", "loopjamaica", "0").size());
        ShadowNotificationManager notifications = Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        List<Notification> posted = notifications.getAllNotifications();
        assertEquals(1, posted.size());
        // getSavedIntents gives the whole stack of intents the PendingIntent would start; the last
        // entry is the activity shown on tap.
        Intent[] stack = Shadows.shadowOf(posted.get(0).contentIntent).getSavedIntents();
        assertEquals(ArticleDetailActivity.class.getName(), stack[stack.length - 1].getComponent().getClassName());
        assertEquals("105", stack[stack.length - 1].getStringExtra("NodeId"));

        MyFirebaseMessagingService service = push("106"); // replaces the first notification, whose tap must now open the second article
        posted = notifications.getAllNotifications();
        stack = Shadows.shadowOf(posted.get(0).contentIntent).getSavedIntents();
        assertEquals("106", stack[stack.length - 1].getStringExtra("NodeId"));

        push(service, null); // no node id: a plain notification that opens the app, not the earlier article; its tap must be immutable on Android 12+
        posted = notifications.getAllNotifications();
        // isImmutable reports whether the PendingIntent was made with FLAG_IMMUTABLE.
        assertTrue(Shadows.shadowOf(posted.get(0).contentIntent).isImmutable());
        stack = Shadows.shadowOf(posted.get(0).contentIntent).getSavedIntents();
        assertEquals(MainActivity.class.getName(), stack[stack.length - 1].getComponent().getClassName());
    }

    @Test
    public void aPushToAFullListReplacesTheSignedInUsersOldestRow() throws Exception {
        // Signing in gives a real login user id, so the ten rows below and the pushed one are
        // filed under that user instead of "0".
        signIn("jane@example.com", "secret123");
        String user = prefs.getLoginUserId();
        NotificationDao dao = AppDatabase.getInstance(app).getNotificationListDao();
        // Fills this user's list to ten rows with node ids 1 to 10, so node 1, inserted first, is
        // the oldest.
        for (int i = 1; i <= 10; i++) {
            dao.insert(new NotificationEntity("t" + i, "News", "", "Mar 5, 2024", "", String.valueOf(i), "loopjamaica", user, 0));
        }
        push("105");

        // The count stays at ten because the push removes node 1, the oldest row, and adds node
        // 105 in its place.
        assertEquals(10, dao.getNotificationCount("loopjamaica", user));
        assertEquals(0, dao.getNotificationsByNodeId("1", "loopjamaica", user).size());
        assertEquals(1, dao.getNotificationsByNodeId("105", "loopjamaica", user).size());
    }

    @Test
    public void aPushWhileTheAppIsInFrontIsBroadcastForTheBanner() {
        // Fakes a running task whose top activity is MainActivity, which the service reads through
        // ActivityManager to find the app in front.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MainActivity.class);
        Shadows.shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        push("105");

        Intent banner = null;
        // Keeps the last broadcast with action unique_name; if none was sent, banner stays null
        // and the asserts below fail with a NullPointerException.
        for (Intent sent : Shadows.shadowOf(app).getBroadcastIntents()) {
            if ("unique_name".equals(sent.getAction())) banner = sent;
        }
        assertEquals("Derby ends level", banner.getStringExtra("message"));
        assertEquals("105", banner.getStringExtra("FCMNID"));
    }
}
