/*
 * Tests small ad helpers, each on its own: consent string checks, offset parsing to milliseconds,
 * query and base URL building, macro replacement, script injection and quote escaping, MIME and
 * stream type from a URI, format placeholder rewriting, cache-busting URLs, and downloads that
 * follow redirects against a local HTTP server.
 */
package app.core;

import static org.junit.Assert.*;

import android.net.Uri;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.consent.TcfConsent;
import app.format.StringFormatter;
import media.mime.UriMimeTypes;

@RunWith(RobolectricTestRunner.class)
public class AdUtilitiesTest {

    @Test
    public void tcfConsentStringIsValidatedAndVersioned() {
        TcfConsent v2 = new TcfConsent("CPXxRfAPXxRfAAfKABENB-CgAAAAAAAAAAYgAAAAAAAA");
        assertTrue(v2.isValid());
        assertEquals(TcfConsent.TcfVersion.TCF_VERSION_2, v2.getVersion());
        assertEquals(TcfConsent.TcfVersion.TCF_VERSION_1, new TcfConsent("BOEFEAyOEFEAyAHABDENAI4AAAB9vABAASA").getVersion());
        // Padding and '+' characters make a consent string invalid, as do an empty string and the
        // four-character one.
        assertFalse(new TcfConsent("CPXx+padded==").isValid());
        assertFalse(new TcfConsent("").isValid());
        assertFalse(new TcfConsent("ZZZZ").isValid());
    }

    @Test
    public void adOffsetsParseToMilliseconds() {
        // A percentage is taken of the duration, so 25% of 20000 ms is 5000. A clock value of
        // 00:01:05.500 is 65 s plus 500 ms, giving 65500.
        assertEquals(5000, TimeParser.parseOffset("25%", 20000));
        assertEquals(65500, TimeParser.parseOffset("00:01:05.500", 0));
        // Minutes:seconds and bare seconds are accepted too (01:05.5 and 12.5 s). A percentage
        // over 100 and a null offset both give -1.
        assertEquals(65500, TimeParser.parseOffset("01:05.5", 0));
        assertEquals(12500, TimeParser.parseOffset("12.5", 0));
        assertEquals(-1, TimeParser.parseOffset("150%", 20000));
        assertEquals(-1, TimeParser.parseOffset(null, 20000));
    }

    @Test
    public void urlsAndHtmlAreBuilt() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("site", "a b");
        params.put("none", null);
        params.put("page", "1");
        // Null values are dropped and a space is encoded as %20. The LinkedHashMap keeps key
        // order, so the expected string is fixed.
        assertEquals("site=a%20b&page=1", UrlUtils.buildQuery(params));
        // The base URL keeps everything up to the last slash of the path and drops the file name
        // and query; text that is not a URL gives null.
        assertEquals("https://ads.test/v1/", UrlUtils.getBaseUrl("https://ads.test/v1/call?x=1"));
        assertNull(UrlUtils.getBaseUrl("not a url"));
        Map<String, String> macros = new LinkedHashMap<>();
        macros.put("TS", "42");
        // Each [KEY] in the URL is replaced by its value from the map.
        assertEquals("https://p.test/?t=42", UrlUtils.applyMacros("https://p.test/?t=[TS]", macros));
        String html = HtmlInjector.injectScriptUrl("<html><head></head><body>ad</body></html>", "https://s.test/om.js", true);
        assertTrue(html.contains("<head><script src=\"https://s.test/om.js\"></script></head>"));
        assertEquals("it\\'s", JsEscaper.escapeQuotes("it's"));
    }

    @Test
    public void streamTypeComesFromTheUri() {
        assertEquals("application/dash+xml", UriMimeTypes.getMimeType(Uri.parse("https://v.test/s/manifest.mpd")));
        assertEquals("application/x-mpegurl", UriMimeTypes.getMimeType(Uri.parse("https://v.test/s/master.m3u8")));
        assertEquals("UNKNOWN", UriMimeTypes.getMimeType(Uri.parse("https://v.test/")));
        // The HLS MIME type maps to stream type 2 and the UNKNOWN marker maps to 3.
        assertEquals(2, UriMimeTypes.getStreamType("application/x-mpegurl"));
        assertEquals(3, UriMimeTypes.getStreamType("UNKNOWN"));
    }

    @Test
    public void countPlaceholdersBecomePositional() {
        // Both the upper-case XX placeholder and %d become the positional %1$d, while the
        // lower-case xxl is left as it is.
        assertEquals("Ad %1$d of %1$d, xxl", StringFormatter.fixFormatSpecifiers("Ad XX of %d, xxl"));
    }

    @Test
    public void targetUrlBustsTheCacheOnlyForTheAlternate() {
        TargetUrl busted = new TargetUrl("https://cdn.test/a.js", "https://dev.test/a.js", true);
        // With the alternate flag set, the current URL is the alternate followed by ? and a
        // number. matches() still accepts the primary URL and the alternate behind a cached:
        // prefix, but not the primary with a query.
        assertTrue(busted.getCurrentUrl().matches("https://dev\\.test/a\\.js\\?\\d+"));
        assertEquals("https://cdn.test/a.js", new TargetUrl("https://cdn.test/a.js", "https://dev.test/a.js", false).getCurrentUrl());
        assertTrue(busted.matches("https://cdn.test/a.js"));
        assertTrue(busted.matches("cached:https://dev.test/a.js"));
        assertFalse(busted.matches("https://cdn.test/a.js?1"));
    }

    @Test
    public void downloadFollowsRedirectsAndReportsTheFinalUrl() throws Exception {
        // Port 0 lets the system pick a free port, and the real port is read back from
        // getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/old", ex -> {
            ex.getResponseHeaders().add("Location", "/vast.xml");
            ex.sendResponseHeaders(302, -1);
            ex.close();
        });
        server.createContext("/vast.xml", ex -> {
            byte[] body = "<VAST/>".getBytes(StandardCharsets.UTF_8);
            // Contexts match by path prefix, so /vast.xml/missing also lands here. Only the exact
            // path gets 200; any longer path gets 404.
            ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/vast.xml") ? 200 : 404, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            // A one-element array serves as an out-parameter for the URL reached after redirects.
            String[] finalUrl = new String[1];
            assertEquals("<VAST/>", UrlDownloader.downloadWithFinalUrl(new URL(base + "/old"), finalUrl));
            assertEquals(base + "/vast.xml", finalUrl[0]);
            // A 404 answer makes download() return null.
            assertNull(UrlDownloader.download(new URL(base + "/vast.xml/missing")));
        } finally {
            // Stopping the server in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }
}
