/*
 * Types queries into SearchActivity's SearchView and checks the result list, the stored suggestion
 * history and the toast shown for a short query; openSearch builds a fresh activity before each
 * test.
 */
package com.galneno.loop.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import androidx.appcompat.widget.SearchView;

import com.galneno.loop.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.galneno.loop.activity.AccountTestBase;

import article.Article;
import support.SearchHistoryDb;

public class SearchActivityTest extends AccountTestBase {

    private SearchActivity search;
    private SearchView searchView;

    @Before
    public void openSearch() {
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        searchView = search.findViewById(R.id.searchview);
    }

    @Test
    public void aWordListsMatchingArticlesAndIsKeptAsSuggestion() throws Exception {
        // Passing true submits the query, so the activity's submit handling runs straight away.
        searchView.setQuery("reggae", true);
        // The search finishes asynchronously, so the test waits until results is filled before
        // counting them.
        waitFor(() -> !search.results.isEmpty());
        assertEquals(2, search.results.size());
        for (Article a : search.results) assertTrue(a.getTitle().toLowerCase().contains("reggae"));
        assertEquals(1, new SearchHistoryDb(search).findSuggestion("reggae").getCount());
    }

    @Test
    public void aQueryShorterThanThreeCharactersDoesNotSearch() throws Exception {
        searchView.setQuery("re", true);
        // The sleep and the looper idle give a search that should not have started time to post
        // results before the list is checked.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertTrue(search.results.isEmpty());
        assertEquals(search.getString(R.string.search_limit), ShadowToast.getTextOfLatestToast());
        // A rejected query must not be added to the suggestion history either.
        assertEquals(0, new SearchHistoryDb(search).getAllSuggestions().getCount());
    }
}
