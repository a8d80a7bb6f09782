/*
 * Checks two parts of SettingsActivity: picking a market from the country dialog stores it and
 * restarts Main, and the push switch takes the server's value on opening and reports every user
 * toggle. The push test first sets the server against the local preference, so the switch has to
 * follow the server.
 */
package com.galneno.loop.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.Switch;

import com.galneno.loop.R;
import com.galneno.loop.common.WebServiceURL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.util.PreferenceHelper;

import java.net.URL;

public class SettingsActivityTest extends StandInServerTest {

    @Test
    public void choosingAMarketStoresIt() {
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        a.findViewById(R.id.relativespinner).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The market dialog is a support AlertDialog, and row 4 is the same market picked in
        // onboarding.
        ListView countries = ((android.support.v7.app.AlertDialog) dialog).getListView();
        Shadows.shadowOf(countries).performItemClick(4);
        assertEquals("loopjamaica", PreferenceHelper.getMarket(a));
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSwitchFollowsTheServerAndEveryUserChangeIsSent() throws Exception {
        // Locally, push is stored as enabled.
        app.getSharedPreferences("LoopNews", 0).edit().putString("Push", "1").commit();
        String device = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Turns push off on the server for this device's ANDROID_ID, so the server disagrees with
        // the local value.
        new URL(WebServiceURL.MAINURL + "action=push_en&domain=looptt&push=0&device_id=" + device).openStream().close();
        SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Switch push = a.findViewById(R.id.switchButton);
        // On opening, the switch goes unchecked to match the server, with the disable toast.
        waitFor(() -> !push.isChecked() && "Push notification disable".equals(ShadowToast.getTextOfLatestToast()));
        // A user toggle is sent, and its reply shows the enable toast.
        push.setChecked(true);
        waitFor(() -> "Push notification enable".equals(ShadowToast.getTextOfLatestToast()));
    }
}
