/*
 * Player event storing one double value, set in the constructor and not exposed by any getter.
 */
package event;

import androidx.annotation.NonNull;

import player.AnalyticsTracker;

public class ContentStopEvent extends PlayerEvent {
    private final double value;

    public ContentStopEvent(@NonNull AnalyticsTracker model, double value) {
        super(model);

        this.value = value;
    }

}
