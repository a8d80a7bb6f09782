/*
 * Checks how buildAudioUri picks its query parameter: external_id when that is non-empty,
 * otherwise podcast_id, otherwise article_url, and an exception when none of them is usable.
 */
package net;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiUrlsTest {

    @Test
    public void audioUriCarriesTheFirstGivenIdentifier() {
        assertEquals("https://audio.voxsample.example/cf/5?external_id=ext%201",
                ApiUrls.UrlFactory.buildAudioUri(5, "ext 1", 9L, "https://news.test/a").toString());
        assertEquals("https://audio.voxsample.example/cf/5?podcast_id=9",
                ApiUrls.UrlFactory.buildAudioUri(5, "", 9L, "https://news.test/a").toString());
        assertEquals("https://news.test/a",
                ApiUrls.UrlFactory.buildAudioUri(5, null, null, "https://news.test/a").getQueryParameter("article_url"));
        assertThrows(IllegalArgumentException.class, () -> ApiUrls.UrlFactory.buildAudioUri(5, null, null, ""));
    }
}
