/*
 * Supplies a location by asking the LocationSource for its last fix first. If that is null, it
 * uses AdSdk's location, but only when the source reports itself available.
 */
package media.location;

import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.AdSdk;

public class LocationProvider {

	@NonNull
    private LocationSource source;
    private Location lastLocation = null;


    protected LocationProvider(@NonNull LocationSource locationSource){
        source = locationSource;
    }

    @Nullable
    public Location getLocation() {
        final Location location = queryLocation();
        if (location != null) {
            return location;
        }
        // An unavailable source yields null here even if AdSdk holds a location.
        return source.isAvailable() ? AdSdk.getLocation() : null;
    }

    @Nullable
    private Location queryLocation() {
        return source.getLastLocation();
    }
}
