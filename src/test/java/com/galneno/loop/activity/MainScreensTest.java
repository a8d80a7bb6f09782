/*
 * Robolectric tests that start MainActivity or CategoryActivity against the local server, HTTP
 * base URL and stored prefs held by AccountTestBase, then check the categories, article lists,
 * dialogs and started activities they show. Loads finish asynchronously, so each test polls with
 * waitFor before it reads an adapter. The @Before method stores the favourite categories,
 * startMain opens Main and waits until its tabs are filled, fragment finds a shown fragment by
 * class, and nids reduces a mixed article list to its node ids in row order.
 */
package com.galneno.loop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.galneno.loop.model.Article2;
import com.galneno.loop.model.Article3;
import app.dynamic.LatestFragment;
import app.dynamic.MyFeedFragment;
import app.util.AppUtils;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import com.galneno.loop.common.WebServiceURL;
import server.LoopServer;
import java.util.List;

import com.galneno.loop.R;
import com.galneno.loop.model.Category;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;


import java.util.ArrayList;
import java.util.Arrays;

public class MainScreensTest extends AccountTestBase {

    /**
     * Runs before every test; the three keys hold parallel one-entry lists (name News, id 1), and
     * the favourites test expects parsly_title to become News then Sports.
     */
    @Before
    public void storeFavourites() throws Exception {
        // the favourites the onboarding category picker stores before Main is reached
        prefs.saveStringArray(new ArrayList<>(Arrays.asList("News")), "category");
        prefs.saveListValue(new ArrayList<>(Arrays.asList("1")), "cat_id");
        prefs.saveListItems(new ArrayList<>(Arrays.asList("News")), "parsly_title");
    }

    @Test
    public void mainShowsServerCategoriesInDrawerAndTabs() throws Exception {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        ListView menu = main.findViewById(R.id.navigationmenu);
        // The drawer's adapter is set only after the category request returns, so it is polled for
        // instead of read right after setup.
        waitFor(() -> menu.getAdapter() != null);
        // parents with their children, in order, from getMenuCategories
        assertEquals("News", ((Category) menu.getAdapter().getItem(0)).getName());
        assertEquals("Local", ((Category) menu.getAdapter().getItem(1)).getName());
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        // Index 3 is the fourth and last tab.
        assertEquals(4, tabs.getTabCount());
        assertEquals("Sports", tabs.getTabAt(3).getText().toString());
        // After destroy, no receiver registered with the application may still listen for the
        // "unique_name" action.
        screen.destroy(); // the push banner's receiver goes with the screen
        for (ShadowApplication.Wrapper receiver : Shadows.shadowOf(app).getRegisteredReceivers())
            assertFalse(receiver.getIntentFilter().hasAction("unique_name"));
    }

    @Test
    public void aMenuWithTwoDynamicCategoriesStillGivesFourTabs() throws Exception {
        // One category object with its trailing comma, so it can be repeated inside a JSON array.
        String sports = "{\"cat_id\": 2, \"title\": \"Sports\", \"slug\": \"sports\", \"parent_id\": 0, \"parsly_title\": \"Sports\", \"color\": \"#2E7D32\"},";
        server.stop();
        // The server is restarted on port 0 with the defaultDataWith(sports, sports + sports)
        // data, for a menu with two dynamic categories.
        server = LoopServer.start(0, defaultDataWith(sports, sports + sports));
        // Must come before startMain, so the activity's requests go to the new server's URL.
        WebServiceURL.setServer(server.url());
        TabLayout tabs = startMain().findViewById(R.id.tab_layout);
        assertEquals(4, tabs.getTabCount());
        assertEquals("Sports", tabs.getTabAt(3).getText().toString());
    }

    private MainActivity startMain() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        // A non-empty tab bar marks that the category load has reached the screen.
        waitFor(() -> tabs.getTabCount() > 0);
        return main;
    }

    private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        // Fails the test with the missing class's name, rather than returning null.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * The adapter mixes Article2 and Article3 rows; ids are returned in row order, which the
     * category test's list comparison depends on.
     */
    private static List<String> nids(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            // Article2 rows of any view type other than 1 add no id.
            if (o instanceof Article2 && ((Article2) o).getViewType() == 1) out.add(((Article2) o).getNodeId());
            if (o instanceof Article3 && ((Article3) o).getNid() != null) out.add(((Article3) o).getNid());
        }
        return out;
    }

    @Test
    public void latestTabShowsPageOneAndLoadsPageTwoOnScroll() throws Exception {
        MainActivity main = startMain();
        LatestFragment latest = fragment(main, LatestFragment.class);
        ListView list = latest.getView().findViewById(R.id.listviewlatest);
        waitFor(() -> nids(list).contains("104"));
        assertFalse(nids(list).contains("105"));
        int rows = list.getAdapter().getCount();
        // Reports the last three rows as visible out of all rows, e.g. 10 rows gives first 7,
        // count 3, total 10, so the view is at the end and page two is requested.
        latest.onScroll(list, rows - 3, 3, rows);
        waitFor(() -> nids(list).contains("105"));
    }

    @Test
    public void tappingARowOpensTheArticle() throws Exception {
        MainActivity main = startMain();
        ListView list = fragment(main, LatestFragment.class).getView().findViewById(R.id.listviewlatest);
        waitFor(() -> !nids(list).isEmpty());
        int row = 0;
        while (((Article2) list.getAdapter().getItem(row)).getViewType() != 1) row++;
        list.performItemClick(null, row, 0);
        Intent started = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), started.getComponent().getClassName());
        // The started intent must carry that row's node id under "NodeId".
        assertEquals(((Article2) list.getAdapter().getItem(row)).getNodeId(), started.getStringExtra("NodeId"));
    }

    @Test
    public void choosingAFavouriteAddsItsSectionToMyFeed() throws Exception {
        MainActivity main = startMain();
        // The favourites button is hidden on the first tab and shown after tab 1 is selected.
        assertEquals(View.GONE, main.findViewById(R.id.floatingbtn).getVisibility());
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
        assertEquals(View.VISIBLE, main.findViewById(R.id.floatingbtn).getVisibility());
        main.findViewById(R.id.floatingbtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView choices = dialog.findViewById(R.id.navigationmenu1);
        int sports = 0;
        while (!"Sports".equals(((Category) choices.getAdapter().getItem(sports)).getName())) sports++;
        // getView with a null convertView builds that row's view so its imgFav can be clicked.
        choices.getAdapter().getView(sports, null, choices).findViewById(R.id.imgFav).performClick();
        dialog.findViewById(R.id.tv_ok).performClick();
        assertEquals(Arrays.asList("News", "Sports"), prefs.loadItems("parsly_title"));
        // Runs the main looper's pending work so the My Feed fragment shows the new favourite.
        ShadowLooper.idleMainLooper();
        MyFeedFragment feed = fragment(main, MyFeedFragment.class);
        ListView list = feed.getView().findViewById(R.id.listviewmyfeed);
        waitFor(() -> {
            int n = list.getAdapter().getCount();
            // Each poll reports every row as visible to prompt the next load, until article 102
            // arrives.
            feed.onScroll(list, 0, n, n);
            return nids(list).contains("102");
        });
        View first = list.getAdapter().getView(0, null, list); // the first article fills the large row
        assertEquals(View.VISIBLE, first.findViewById(R.id.linearlargelatest).getVisibility());
        assertEquals(((Article3) list.getAdapter().getItem(0)).getTitle(), ((TextView) first.findViewById(R.id.txtlatesttile)).getText().toString());
        // For this timestamp, formatTimeAgo must return "12:30 PM ET".
        assertEquals("12:30 PM ET", AppUtils.formatTimeAgo("2020-01-01 12:30:00")); // the rows' times keep their hour
    }

    @Test
    public void afterAnUpdateWithoutNotificationPermissionTheControlsStillWork() throws Exception {
        // Stores "99" as the checked version before Main starts.
        prefs.setVersionChecknew("99"); // an earlier install's version; the permission isn't granted
        MainActivity main = startMain();
        main.findViewById(R.id.floatingbtn).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.navigationmenu1)); // the favourites picker
        main.findViewById(R.id.linear).setVisibility(View.VISIBLE); // a push banner
        main.findViewById(R.id.imgClose).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.linear).getVisibility());
    }

    @Test
    public void categoryScreenListsOnlyThatCategory() throws Exception {
        // The category id and title reach CategoryActivity as string extras.
        Intent intent = new Intent(app, CategoryActivity.class).putExtra("cat_id", "2").putExtra("catTitle", "Sports");
        CategoryActivity screen = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.lv_category);
        waitFor(() -> list.getAdapter() != null && !nids(list).isEmpty());
        // Exactly articles 102 and 105, in that order.
        assertEquals(Arrays.asList("102", "105"), nids(list));
    }

    @Test
    public void logoutClearsTheSession() throws Exception {
        prefs.setLoginUserId("1");
        prefs.setUserTokenId("token");
        prefs.setUsername("Ann");
        MainActivity main = startMain();
        main.findViewById(R.id.ll_logout).performClick();
        // Confirms the logout dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btndelete).performClick();
        assertEquals("", prefs.getLoginUserId());
        assertEquals("", prefs.getUserTokenId());
        // The account label returns to "Sign In" once the session is cleared.
        assertEquals("Sign In", ((TextView) main.findViewById(R.id.txt_user_account)).getText().toString());
    }
}
