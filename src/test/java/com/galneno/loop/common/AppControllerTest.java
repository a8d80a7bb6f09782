/*
 * Checks that the application's bold alternate font helper puts an asset typeface on a TextView
 * instead of the default one, and that a second call hands out the very same Typeface object
 * rather than loading the font again.
 */
package com.galneno.loop.common;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.graphics.Typeface;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppControllerTest {

    @Test
    public void fontHelpersSetTheAssetTypefaceOnceLoaded() {
        AppController app = (AppController) RuntimeEnvironment.getApplication();
        TextView first = new TextView(app);
        TextView second = new TextView(app);
        app.applyMerriweatherBoldAlt(first);
        app.applyMerriweatherBoldAlt(second);

        Typeface typeface = first.getTypeface();
        assertNotNull(typeface);
        assertNotSame(Typeface.DEFAULT, typeface);
        // assertSame rather than assertEquals, so the typeface must be kept after the first load.
        assertSame(typeface, second.getTypeface());
    }
}
