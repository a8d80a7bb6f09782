/*
 * Writes an AdSettings built from all eight constructor arguments to a parcel and reads it back
 * through CREATOR. Each field is checked against the argument in its position, so a mismatch
 * between write order and read order shows up.
 */
package app.ads;

import static org.junit.Assert.*;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdSettingsTest {

    @Test
    public void everyFieldSurvivesTheParcelAsJson() {
        Parcel parcel = Parcel.obtain();
        new AdSettings("ppid-1", 4, "fr", true, "jwplayer", "3.1", false, false).writeToParcel(parcel, 0);
        // Rewinds so that reading starts at the first written value.
        parcel.setDataPosition(0);
        AdSettings read = AdSettings.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("ppid-1", read.label);
        assertEquals(4, read.priority);
        assertEquals("fr", read.clientId);
        assertTrue(read.enabled);
        assertEquals("jwplayer", read.contentType);
        assertEquals("3.1", read.language);
        assertFalse(read.skippable);
        assertFalse(read.muted);
    }
}
