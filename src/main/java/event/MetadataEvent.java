/*
 * Player event wrapping one non-null MediaMetadata2 object, stored at construction and not exposed
 * by a getter.
 */
package event;

import androidx.annotation.NonNull;

import media.MediaMetadata2;
import player.AnalyticsTracker;

public class MetadataEvent extends PlayerEvent {
    private final MediaMetadata2 resource;

    public MetadataEvent(@NonNull AnalyticsTracker model, @NonNull MediaMetadata2 resource) {
        super(model);

        this.resource = resource;
    }
}
