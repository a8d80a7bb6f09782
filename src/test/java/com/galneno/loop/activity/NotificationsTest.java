/*
 * Robolectric test that signs in as a user, opens the notification list and checks the section
 * header on each row. The data file places one of the user's notifications at the current moment,
 * so the list splits into a "Today" row and older rows. The helpers force a layout and read a
 * row's header, and the check is repeated after the rows are bound again.
 */
package com.galneno.loop.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galneno.loop.R;
import com.galneno.loop.roomdatabase.Mylist.AppDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;


public class NotificationsTest extends AccountTestBase {

    /** The data file with article 102 (a notification of user 1) published today. */
    @Override
    protected String dataFile() throws IOException {
        // The fixed timestamp and the current time, both in yyyy-MM-dd HH:mm:ss, go to
        // defaultDataWith.
        return defaultDataWith("2025-03-09 17:40:00", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
    }

    private static String header(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives a holder only for a laid-out row, so layOut must
        // run first.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // A row with its lv_today block hidden has no header and yields "".
        return row.findViewById(R.id.lv_today).getVisibility() == View.VISIBLE
                ? ((TextView) row.findViewById(R.id.txt_today)).getText().toString() : "";
    }

    private static void layOut(RecyclerView list) {
        // Exact 1000 by 4000 pixel specs give room to lay out all three rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
    }

    @Test
    public void todaysNotificationsComeFirstUnderTodayThenMostRecent() throws Exception {
        signIn("jane@example.com", "secret123");
        NotificationListFirebaseActivity activity = Robolectric.buildActivity(NotificationListFirebaseActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_Today);
        waitFor(() -> list.getAdapter() != null);
        layOut(list);

        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Today", header(list, 0));
        assertEquals("Most Recent", header(list, 1));
        // The third row has no header of its own.
        assertEquals("", header(list, 2));
        // After rebinding, the first two rows must show the same headers again.
        list.getAdapter().notifyDataSetChanged(); // the rows are bound again, as after scrolling back
        layOut(list);
        assertEquals("Today", header(list, 0));
        assertEquals("Most Recent", header(list, 1));
        // The Room database holds all three notifications after the list loads.
        assertEquals(3, AppDatabase.getInstance(app).getNotificationListDao().getNotifications("loopjamaica", "1", 1).size());
    }
}
