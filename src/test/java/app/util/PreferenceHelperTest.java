package app.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferenceHelperTest {

    @Test
    public void marketAndPageAreStoredForLaterScreens() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceHelper.saveMarket(context, "loopjamaica");
        PreferenceHelper.savePage(context, "LatestScreen");

        assertEquals("loopjamaica", PreferenceHelper.getMarket(context));
        assertEquals("loopjamaica", new PreferenceStore(context).getMarket());
        assertEquals("LatestScreen", PreferenceHelper.getPage(context));
    }
}
