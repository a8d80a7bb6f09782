/*
 * Player event with no state beyond the tracker given to it.
 */
package event;

import androidx.annotation.NonNull;

import player.AnalyticsTracker;

public class SimpleEvent extends PlayerEvent {

    public SimpleEvent(@NonNull AnalyticsTracker model) {
        super(model);
    }

}
