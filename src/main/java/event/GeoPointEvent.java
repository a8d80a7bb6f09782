/*
 * Player event storing one non-null GeoPoint payload, set in the constructor with no getter
 * declared.
 */
package event;

import androidx.annotation.NonNull;

import app.playlist.GeoPoint;
import player.AnalyticsTracker;

public class GeoPointEvent extends PlayerEvent {
    private final GeoPoint payload;

    public GeoPointEvent(@NonNull AnalyticsTracker model, @NonNull GeoPoint payload) {
        super(model);

        this.payload = payload;
    }

}
