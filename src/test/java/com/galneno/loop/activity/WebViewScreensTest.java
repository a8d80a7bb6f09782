/*
 * Checks that the two web view screens load the URL passed in their intent extra, and that
 * WebviewNewActivity adds market and device identifiers to a portal URL. Each check builds the
 * activity through Robolectric with the extra set, then reads the last URL its WebView shadow was
 * asked to load.
 */
package com.galneno.loop.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.webkit.WebView;

import com.galneno.loop.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import app.util.AppUtils;
import tracking.AnalyticsTracker;

public class WebViewScreensTest extends StandInServerTest {

    /**
     * Starts the screen with the URL under the given extra key and returns what the WebView with
     * the given id last loaded; setup() takes the activity through create, start and resume, so
     * the load has been requested by the time the shadow is read.
     */
    private String loaded(Class<? extends android.app.Activity> screen, String extra, String url, int webView) {
        Intent i = new Intent(app, screen).putExtra(extra, url);
        android.app.Activity a = Robolectric.buildActivity(screen, i).setup().get();
        return Shadows.shadowOf((WebView) a.findViewById(webView)).getLastLoadedUrl();
    }

    @Test
    public void webviewNewLoadsItsUrlAndGivesPortalPagesTheIds() {
        String page = server.url() + "pages/carnival-jouvert";
        assertEquals(page, loaded(WebviewNewActivity.class, "Silverstone", page, R.id.web_view_newww));
        String id = new AppUtils(app).getDeviceId();
        // A URL ending in '?' gets LMarket, an empty LUID, LDID and SUID appended straight after
        // it, the market coming from StandInServerTest.
        assertEquals("https://portal.example?&LMarket=looptt&LUID=&LDID=" + id + "&SUID=" + AnalyticsTracker.getUserId(),
                loaded(WebviewNewActivity.class, "Silverstone", "https://portal.example?", R.id.web_view_newww));
    }

    @Test
    public void webPageNewLoadsTheSwrveUrl() {
        String page = server.url() + "pages/carnival-panorama";
        assertEquals(page, loaded(WebPageActivityNew.class, "SwrveUrl", page, R.id.web_view_new));
    }
}
