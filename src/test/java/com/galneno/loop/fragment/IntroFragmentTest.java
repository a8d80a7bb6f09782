/*
 * Hosts each intro page in a bare FragmentActivity, clicks the page's button and checks which
 * activity the click asked to start.
 */
package com.galneno.loop.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galneno.loop.R;
import com.galneno.loop.activity.CountrySelectionActivity;
import com.galneno.loop.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The old intro pages: each page's button moves on to the next screen. */
@RunWith(RobolectricTestRunner.class)
public class IntroFragmentTest {

    /**
     * commitNow attaches the fragment and builds its view before returning, so the button can be
     * found and clicked at once; getNextStartedActivity returns null if the click started nothing,
     * and the caller's getComponent call would then throw.
     */
    private Intent clickIn(Fragment page, int button) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        host.findViewById(button).performClick();
        return Shadows.shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void skipOpensTheMainScreen() {
        // The page is built with a null argument, so it must build its view without one.
        Intent next = clickIn(IntroFragment.newInstance(null), R.id.btnskip);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void doneOpensTheCountryChoice() {
        Intent next = clickIn(IntroFragment_1.newInstance(null), R.id.btndone);
        assertEquals(CountrySelectionActivity.class.getName(), next.getComponent().getClassName());
    }
}
