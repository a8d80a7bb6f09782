/*
 * Player event carrying an ad client type, a list of ad trackers and a label. The list reference
 * is stored as passed, so changes the caller later makes to that list are visible through this
 * event.
 */
package event;

import androidx.annotation.NonNull;

import ads.config2.AdClientType;
import ads.config2.AdTracker;
import player.AnalyticsTracker;

import java.util.List;

public class AdTrackerListEvent extends PlayerEvent {
    private final AdClientType type;
    private final List<AdTracker> trackers;
    private final String label;

    public AdTrackerListEvent(@NonNull AnalyticsTracker model, @NonNull AdClientType type, @NonNull List<AdTracker> trackers, @NonNull String label) {
        super(model);

        this.type = type;
        this.trackers = trackers;
        this.label = label;
    }

}
