/*
 * Exercises the saved-articles list and the reading history against the server and the Room
 * database: rows sync, a swipe opens a row, and Remove deletes it both on the server and locally.
 * It also checks that a token the server rejects ends the session. The @Before method signs in and
 * stores category titles, and showsThenRemoves holds the shared wait, swipe and remove steps.
 * Server state is read back through the Retrofit api from AccountTestBase.
 */
package com.galneno.loop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.galneno.loop.R;
import com.galneno.loop.myreadinghistory.MyReadingHistoryActivity;
import com.galneno.loop.roomdatabase.Mylist.AppDatabase;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;

import app.mylist.MyListEntity;
import app.readinghistory.ReadingHistoryEntry;
import retrofit2.Call;

import com.google.gson.JsonObject;

public class SavedListsTest extends AccountTestBase {

    /**
     * Every test starts signed in, with the category title list in place for the rows' type
     * labels.
     */
    @Before
    public void signedIn() throws Exception {
        signIn("jane@example.com", "secret123");
        // the menu's category titles, which MainActivity stores
        prefs.saveStringList(new ArrayList<>(Arrays.asList("Local", "Cricket", "Football", "Business", "Music")), "NewList");
    }

    /**
     * Runs the call synchronously and reports whether any item in its "data" array has the nid; a
     * Retrofit Call runs only once, so each check passes a freshly built call.
     */
    private static boolean has(Call<JsonObject> call, int nid) throws Exception {
        for (JsonElement item : call.execute().body().getAsJsonArray("data")) {
            if (item.getAsJsonObject().get("nid").getAsInt() == nid) return true;
        }
        return false;
    }

    /** Drags a finger across the list's first row, from x {@code from} to x {@code to}. */
    private static void swipeLeft(View list, float from, float to) {
        // Every event shares one timestamp, and y = 20 keeps the finger inside the first row.
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, from, 20, 0));
        // A midpoint move, e.g. 200 to 110 to 20, gives the drag a path across the row rather than
        // a single jump.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, (from + to) / 2, 20, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, to, 20, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, to, 20, 0));
    }

    /** Waits for the synced list, checks nid 105 is in it, then swipes its row open as a finger does and taps Remove. */
    private void showsThenRemoves(Activity activity, int expected) throws Exception {
        RecyclerView list = activity.findViewById(R.id.rv_my_list);
        // The expected count includes the server's rows merged with the local one, so the wait
        // ends only after syncing.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == expected);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Football", ((android.widget.TextView) row.findViewById(R.id.txt_small_latest_type)).getText().toString());
        swipeLeft(list, 200, 20);
        // The swipe must leave the row open, since Remove sits under it.
        assertTrue(((SwipeRevealLayout) row.findViewById(R.id.swipe_layout)).isOpened());
        row.findViewById(R.id.ll_remove).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == expected - 1);
    }

    @Test
    public void aSavedArticleIsSentShownAndRemoved() throws Exception {
        AppDatabase db = AppDatabase.getInstance(app);
        // A local saved row for article 105 under user 1, which the screen sends to the server on
        // sync.
        db.getMyListDao().insert(new MyListEntity("Derby", "Football", "", "", "", "105", "true", "loopjamaica", "article", 1, 0));

        // Two rows: the local article 105 plus article 103 already saved on the server.
        showsThenRemoves(Robolectric.buildActivity(MyListActivity.class).setup().get(), 2);

        // Removal reaches the server, where 105 is gone but 103 is kept, and one local row
        // remains.
        assertFalse(has(api.getMyList("Bearer " + prefs.getUserTokenId(), "1", "loopjamaica", "[]"), 105));
        assertTrue(has(api.getMyList("Bearer " + prefs.getUserTokenId(), "1", "loopjamaica", "[]"), 103));
        assertEquals(1, db.getMyListDao().getAllByMarketAndUser("loopjamaica", "1").size());
    }

    @Test
    public void aReadArticleIsSentShownAndRemoved() throws Exception {
        AppDatabase db = AppDatabase.getInstance(app);
        db.getMyReadinghistoryDao().insert(new ReadingHistoryEntry("Derby", "Football", "", "", "", "105", "", "loopjamaica", "article", "1", 0));

        // Three rows this time: the local article 105 plus the server's reading history.
        showsThenRemoves(Robolectric.buildActivity(MyReadingHistoryActivity.class).setup().get(), 3);

        assertFalse(has(api.syncReadingHistory("Bearer " + prefs.getUserTokenId(), "1", "loopjamaica", "[]"), 105));
        // The two remaining local rows carry sync status 1.
        assertEquals(2, db.getMyReadinghistoryDao().getByUserAndSyncStatus("loopjamaica", "1", 1).size());
    }

    @Test
    public void anUnknownTokenEndsTheSession() throws Exception {
        // A token the server does not accept.
        prefs.setUserTokenId("expired");
        MyListActivity activity = Robolectric.buildActivity(MyListActivity.class).setup().get();

        // On rejection the screen clears the stored session, opens the sign-in gate and finishes.
        waitFor(activity::isFinishing);
        assertEquals("", prefs.getLoginUserId());
        assertEquals("", prefs.getUserTokenId());
        assertEquals(MyListLoginActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
