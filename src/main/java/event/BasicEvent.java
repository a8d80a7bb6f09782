/*
 * Player event with no data of its own beyond the tracker.
 */
package event;

import androidx.annotation.NonNull;

import player.AnalyticsTracker;

public class BasicEvent extends PlayerEvent {

    public BasicEvent(@NonNull AnalyticsTracker model) {
        super(model);
    }

}
