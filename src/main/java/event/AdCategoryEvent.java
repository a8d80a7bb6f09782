/*
 * Player event recording an ad pod position, an ad client type, a media id and a text tag
 * alongside the tracker passed to the base event. All four values are set once in the constructor
 * and the class declares no getters for them.
 */
package event;

import androidx.annotation.NonNull;

import ads.config2.AdClientType;
import ads.config2.AdPodPosition;
import player.AnalyticsTracker;

public class AdCategoryEvent extends PlayerEvent {
    private final AdPodPosition item;
    private final AdClientType category;
    private final String label;
    private final String mediaId;

    public AdCategoryEvent(@NonNull AnalyticsTracker model, @NonNull AdPodPosition pos, @NonNull AdClientType type, @NonNull String mediaId, @NonNull String tag) {
        super(model);

        this.item = pos;
        this.category = type;
        this.mediaId = mediaId;

        this.label = tag;
    }

}
