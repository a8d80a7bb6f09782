/*
 * Player event with no fields beyond the tracker passed to the base.
 */
package event;

import androidx.annotation.NonNull;

import player.AnalyticsTracker;

public class GenericEvent extends PlayerEvent {

    public GenericEvent(@NonNull AnalyticsTracker model) {
        super(model);
    }

}
