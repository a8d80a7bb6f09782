/*
 * Checks that the OkHttp cookie jar writes response cookies into the WebView CookieManager, so web
 * views see them too, and hands them back for any later request to the same host but not to
 * another host.
 */
package pixel;

import static org.junit.Assert.*;

import android.webkit.CookieManager;

import java.util.Arrays;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebCookieJarTest {

    @Test
    public void responseCookiesAreSharedWithWebViewsByHost() {
        HttpUrl url = HttpUrl.get("https://ads.test/pixel?id=1");
        WebCookieJar jar = WebCookieJar.getInstance();
        // The jar has nothing for this host at first, so the two cookies read later come only from
        // the save below.
        assertTrue(jar.loadForRequest(url).isEmpty());

        jar.saveFromResponse(url, Arrays.asList(Cookie.parse(url, "uid=42"), Cookie.parse(url, "seg=a")));
        assertTrue(CookieManager.getInstance().getCookie("ads.test").contains("uid=42"));

        List<Cookie> sent = jar.loadForRequest(HttpUrl.get("https://ads.test/other"));
        assertEquals(2, sent.size());
        // The cookies come back in the order they were saved, uid before seg.
        assertEquals("uid", sent.get(0).name());
        assertEquals("a", sent.get(1).value());
        assertTrue(jar.loadForRequest(HttpUrl.get("https://other.test/")).isEmpty());
    }
}
