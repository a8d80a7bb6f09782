/*
 * Contract for a location supplier that reports availability and may return a null last fix.
 */
package media.location;

import android.location.Location;

import androidx.annotation.Nullable;

public interface LocationSource {
    public boolean isAvailable();

    @Nullable Location getLastLocation();
}
