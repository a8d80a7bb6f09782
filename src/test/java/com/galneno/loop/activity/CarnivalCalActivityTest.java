/*
 * Checks the carnival calendar screen. A month list switches the expandable list of dates and
 * events below it, an event opens its web page at a server URL, and a PDF link that is not a URL
 * starts no download.
 */
package com.galneno.loop.activity;

import static org.junit.Assert.assertEquals;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galneno.loop.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

public class CarnivalCalActivityTest extends StandInServerTest {

    @Test
    public void listsTheMonthsAndEventsAndAnEventOpensItsPage() throws Exception {
        CarnivalCalActivity a = Robolectric.buildActivity(CarnivalCalActivity.class).setup().get();
        RecyclerView months = a.findViewById(R.id.recyclerviewcarn);
        // The adapter is only set once the server's calendar has been handled, so the test waits
        // for it.
        waitFor(() -> months.getAdapter() != null);
        // RecyclerView creates child views only during layout, so measuring and laying out is
        // needed before getChildAt() returns rows.
        months.measure(0, 0);
        months.layout(0, 0, 1000, 200);
        assertEquals(2, months.getAdapter().getItemCount());
        assertEquals("February", ((TextView) months.getChildAt(0).findViewById(R.id.txtmonthname)).getText().toString());

        ExpandableListView events = a.findViewById(R.id.expandableListViewSample);
        // Before any month is clicked, the events list shows the first month, February, with one
        // date.
        ExpandableListAdapter february = events.getExpandableListAdapter();
        assertEquals(1, february.getGroupCount());
        assertEquals("28th February", february.getGroup(0));
        View event = february.getChildView(0, 0, false, null, events);
        assertEquals("Panorama finals", ((TextView) event.findViewById(R.id.expandedListItem)).getText().toString());

        // Clicking the second month row replaces the list's adapter, so the adapter is fetched
        // again for March.
        months.getChildAt(1).performClick();
        ExpandableListAdapter march = events.getExpandableListAdapter();
        assertEquals("3rd March", march.getGroup(0));
        assertEquals(2, march.getChildrenCount(0));
        march.getChildView(0, 1, false, null, events).findViewById(R.id.expandedListItem).performClick();
        Intent page = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), page.getComponent().getClassName());
        // The event's page URL is the server URL plus its pages path, passed as Other_Url.
        assertEquals(server.url() + "pages/carnival-monday-mas", page.getStringExtra("Other_Url"));

        a.pdfLink = "guide.pdf"; // a link that is no URL downloads nothing
        a.findViewById(R.id.txtdownloadpdf).performClick();
        assertEquals(0, Shadows.shadowOf((DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }
}
