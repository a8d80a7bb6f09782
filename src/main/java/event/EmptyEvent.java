/*
 * Player event that carries only the tracker given to its constructor.
 */
package event;

import androidx.annotation.NonNull;

import player.AnalyticsTracker;

public class EmptyEvent extends PlayerEvent {

    public EmptyEvent(@NonNull AnalyticsTracker model) {
        super(model);
    }

}
