/*
 * Player event carrying one boolean active flag, fixed at construction and read back through
 * getActive.
 */
package event;

import androidx.annotation.NonNull;

import player.AnalyticsTracker;

public class ActiveEvent extends PlayerEvent {
    private final boolean active;

    public ActiveEvent(@NonNull AnalyticsTracker model, boolean active) {
        super(model);

        this.active = active;
    }


    public boolean getActive() {
        return active;
    }
}
