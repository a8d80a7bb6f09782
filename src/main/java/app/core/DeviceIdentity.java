/*
 * Contract AdSdk uses for the advertising id, the limit-ad-tracking flag and location; the id and
 * the location may be null.
 */
package app.core;

import android.content.Context;
import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface DeviceIdentity {
    @Nullable
    String getAdvertisingId(@NonNull Context context);

    @Nullable
    Location getLocation();

    boolean isLimitAdTrackingEnabled(@NonNull Context context);
}
