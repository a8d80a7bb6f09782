/*
 * Player event that adds nothing to the tracker it passes up.
 */
package event;

import androidx.annotation.NonNull;

import player.AnalyticsTracker;

public class NoDataEvent extends PlayerEvent {

    public NoDataEvent(@NonNull AnalyticsTracker model) {
        super(model);
    }

}
