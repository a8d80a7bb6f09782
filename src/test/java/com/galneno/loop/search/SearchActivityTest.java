package com.galneno.loop.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.appcompat.widget.SearchView;

import com.galneno.loop.R;
import com.galneno.loop.common.WebServiceURL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.util.PreferenceHelper;
import article.Article;
import server.LoopServer;
import support.SearchHistoryDb;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private LoopServer server;
    private SearchActivity search;
    private SearchView searchView;

    @Before
    public void start() throws Exception {
        server = LoopServer.start(0);
        WebServiceURL.setServer(server.url());
        PreferenceHelper.saveMarket(RuntimeEnvironment.getApplication(), "loopjamaica");
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        searchView = search.findViewById(R.id.searchview);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aWordListsMatchingArticlesAndIsKeptAsSuggestion() {
        searchView.setQuery("reggae", true);
        long end = System.currentTimeMillis() + 10000;
        while (search.results.isEmpty() && System.currentTimeMillis() < end) ShadowLooper.idleMainLooper();
        assertEquals(2, search.results.size());
        for (Article a : search.results) assertTrue(a.getTitle().toLowerCase().contains("reggae"));
        assertEquals(1, new SearchHistoryDb(search).findSuggestion("reggae").getCount());
    }

    @Test
    public void aQueryShorterThanThreeCharactersDoesNotSearch() throws Exception {
        searchView.setQuery("re", true);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertTrue(search.results.isEmpty());
        assertEquals(search.getString(R.string.search_limit), ShadowToast.getTextOfLatestToast());
        assertEquals(0, new SearchHistoryDb(search).getAllSuggestions().getCount());
    }
}
