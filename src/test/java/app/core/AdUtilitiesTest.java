package app.core;

import static org.junit.Assert.*;

import android.net.Uri;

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
        assertFalse(new TcfConsent("CPXx+padded==").isValid());
        assertFalse(new TcfConsent("").isValid());
        assertFalse(new TcfConsent("ZZZZ").isValid());
    }

    @Test
    public void adOffsetsParseToMilliseconds() {
        assertEquals(5000, TimeParser.parseOffset("25%", 20000));
        assertEquals(65500, TimeParser.parseOffset("00:01:05.500", 0));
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
        assertEquals("site=a%20b&page=1", UrlUtils.buildQuery(params));
        assertEquals("https://ads.test/v1/", UrlUtils.getBaseUrl("https://ads.test/v1/call?x=1"));
        assertNull(UrlUtils.getBaseUrl("not a url"));
        Map<String, String> macros = new LinkedHashMap<>();
        macros.put("TS", "42");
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
        assertEquals(2, UriMimeTypes.getStreamType("application/x-mpegurl"));
        assertEquals(3, UriMimeTypes.getStreamType("UNKNOWN"));
    }

    @Test
    public void countPlaceholdersBecomePositional() {
        assertEquals("Ad %1$d of %1$d, xxl", StringFormatter.fixFormatSpecifiers("Ad XX of %d, xxl"));
    }
}
