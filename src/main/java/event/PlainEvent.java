/*
 * Player event whose only state is the tracker passed to the base.
 */
package event;

import androidx.annotation.NonNull;

import player.AnalyticsTracker;

public class PlainEvent extends PlayerEvent {

    public PlainEvent(@NonNull AnalyticsTracker model) {
        super(model);
    }

}
