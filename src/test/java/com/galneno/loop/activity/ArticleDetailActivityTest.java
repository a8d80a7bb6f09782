/*
 * Drives the article screen under Robolectric against a local LoopServer started on a free port
 * for each test, with the stored market set to loopjamaica. The open helper launches the screen
 * with only a NodeId. Because the request completes on another thread, it idles the main looper
 * until either the article or the no-data text is visible. The tests then check the title and body
 * HTML, the Room rows written for a signed-in reader, the font zoom handoff, gallery and video
 * taps, a screen destroyed before its answer, and an unknown id.
 */
package com.galneno.loop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import org.robolectric.RuntimeEnvironment;

import com.galneno.loop.R;
import com.galneno.loop.common.WebServiceURL;
import com.galneno.loop.roomdatabase.Mylist.AppDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

import app.mylist.MyListEntity;
import app.readinghistory.ReadingHistoryEntry;
import app.util.PreferenceStore;
import server.LoopServer;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ArticleDetailActivityTest {
    LoopServer server;
    Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server pick a free port; WebServiceURL is then pointed at its URL, so
        // ApiClient talks to it.
        server = LoopServer.start(0);
        WebServiceURL.setServer(server.url());
        // No Market extra is sent, so the screen falls back to this stored market.
        new PreferenceStore(context).setMarket("loopjamaica");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the article and waits until the server's answer has been shown or refused. */
    private ArticleDetailActivity open(String nodeId) throws InterruptedException {
        Intent intent = new Intent(context, ArticleDetailActivity.class).putExtra("NodeId", nodeId);
        ArticleDetailActivity activity = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        // Up to 200 rounds of 20 ms, about four seconds. The loop stops as soon as either view
        // becomes visible, and the test then asserts on whatever state was reached.
        for (int i = 0; i < 200 && activity.findViewById(R.id.scroll_article).getVisibility() != View.VISIBLE
                && activity.findViewById(R.id.tv_no_data).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }

    private static String body(ArticleDetailActivity activity) {
        // Reads the HTML the screen last handed to loadDataWithBaseURL, which is the wrapped
        // article body.
        return Shadows.shadowOf((WebView) activity.findViewById(R.id.web_body)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void openingAnArticleByIdShowsItsTitleAndBody() throws Exception {
        ArticleDetailActivity activity = open("101");

        assertEquals("Heavy rain floods Kingston streets", ((TextView) activity.findViewById(R.id.txt_article_title)).getText().toString());
        assertTrue(body(activity).contains("Several streets in downtown Kingston were under water"));
        // No login user id is stored, so the bookmark stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.img_bookmark).getVisibility());
    }

    @Test
    public void savingAddsTheMyListRowAndReadingWritesHistory() throws Exception {
        // A login user id alone is enough for the screen to treat the reader as signed in.
        new PreferenceStore(context).setLoginUserId("1");
        ArticleDetailActivity activity = open("101");

        // Opening the article wrote one history row with sync status 0 for this market and user.
        List<ReadingHistoryEntry> history = AppDatabase.getInstance(context).getMyReadinghistoryDao().getByUserAndSyncStatus("loopjamaica", "1", 0);
        assertEquals(1, history.size());
        assertEquals("101", history.get(0).getNid());

        // Two taps: the second finds the saved row and adds nothing, so one row remains.
        activity.findViewById(R.id.img_bookmark).performClick();
        activity.findViewById(R.id.img_bookmark).performClick();
        List<MyListEntity> saved = AppDatabase.getInstance(context).getMyListDao().getByMarketUserAndSyncStatus("loopjamaica", "1", 0);
        assertEquals(1, saved.size());
        assertEquals("101", saved.get(0).getNid());
    }

    @Test
    public void theChosenFontSizeIsStoredAndAppliedToTheBody() throws Exception {
        // The font screen is opened the way the article's font button opens it, with
        // FontSettingOpen and the node id.
        FontSizeActivity fontSize = Robolectric.buildActivity(FontSizeActivity.class,
                new Intent(context, FontSizeActivity.class).putExtra("FontSettingOpen", "Open").putExtra("NodeId", "101")).setup().get();
        assertEquals(View.GONE, fontSize.findViewById(R.id.imgSmallTick).getVisibility());
        // The large choice stores 120 percent.
        fontSize.findViewById(R.id.linearLarge).performClick();
        assertEquals("120", new PreferenceStore(context).getSelectedFontSize());

        // Going back from the font screen starts the article again with the same node id. The test
        // then opens a fresh article screen to check the zoom.
        fontSize.onBackPressed();
        Intent reopened = Shadows.shadowOf(fontSize).getNextStartedActivity();
        assertEquals("101", reopened.getStringExtra("NodeId"));
        ArticleDetailActivity activity = open("101");
        assertEquals(120, ((WebView) activity.findViewById(R.id.web_body)).getSettings().getTextZoom());
    }

    @Test
    public void theGalleryOpensTheImageViewerWhichPagesThroughItsImages() throws Exception {
        ArticleDetailActivity activity = open("101");
        // The first block of article 101 is a gallery, so the first child of the blocks layout is
        // its pager.
        ViewPager gallery = (ViewPager) ((LinearLayout) activity.findViewById(R.id.ll_blocks)).getChildAt(0);
        gallery.getChildAt(0).findViewById(R.id.view_image).performClick();

        // The image viewer is built from the intent the gallery tap started, so its extras are the
        // ones onGalleryImageClick put.
        ImageViewer viewer = Robolectric.buildActivity(ImageViewer.class, Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        ViewPager pager = viewer.findViewById(R.id.fullpager);
        TextView count = viewer.findViewById(R.id.txtCount);
        // The gallery holds two images, and the counter follows the current page as a 1-based
        // position over the total.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("1/2", count.getText().toString());
        pager.setCurrentItem(1);
        assertEquals("2/2", count.getText().toString());
    }

    @Test
    public void aVideoPlaysInThePlayerAndAYouTubeVideoOpensTheYouTubePlayer() throws Exception {
        ArticleDetailActivity activity = open("105");
        ViewGroup player = activity.findViewById(R.id.jw_player_article);
        assertEquals(View.VISIBLE, player.getVisibility());
        // Under Robolectric, the player's first child is a VideoView whose shadow records the URI
        // and playback state.
        ShadowVideoView video = Shadows.shadowOf((VideoView) player.getChildAt(0));
        // The article's video link resolves against the test server.
        assertEquals(server.url() + "media/vJm105ab.mp4", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        activity = open("107");
        // Article 107 has a YouTube link, so the player stays hidden, and an image tap must start
        // YoutubePlayerFull with the id.
        assertEquals(View.GONE, activity.findViewById(R.id.jw_player_article).getVisibility());
        activity.findViewById(R.id.img_article).performClick();
        Intent youtube = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(YoutubePlayerFull.class.getName(), youtube.getComponent().getClassName());
        assertEquals("Lq3kDa7mR2s", youtube.getStringExtra("videoid"));
    }

    @Test
    public void goingBackBeforeTheArticleArrivesLeavesTheClosedScreenAlone() throws Exception {
        Intent intent = new Intent(context, ArticleDetailActivity.class).putExtra("NodeId", "101");
        // The activity is created, which queues the request, and is then destroyed before any
        // answer can be handled.
        ArticleDetailActivity activity = Robolectric.buildActivity(ArticleDetailActivity.class, intent).create().destroy().get();
        for (int i = 0; i < 50; i++) { // the answer comes while the screen is gone
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // The isDestroyed check keeps the late answer from showing the article.
        assertEquals(View.GONE, activity.findViewById(R.id.scroll_article).getVisibility());
    }

    @Test
    public void anUnknownIdShowsTheNoDataText() throws Exception {
        ArticleDetailActivity activity = open("999999");

        TextView noData = activity.findViewById(R.id.tv_no_data);
        assertEquals(View.VISIBLE, noData.getVisibility());
        // The loopjamaica market gets the general no-data string, not the Haiti one.
        assertEquals(context.getString(R.string.data_not_available), noData.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.scroll_article).getVisibility());
    }
}
