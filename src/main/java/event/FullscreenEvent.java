/*
 * Player event carrying a boolean enabled flag, fixed at construction and read back through
 * getEnabled.
 */
package event;

import androidx.annotation.NonNull;

import player.AnalyticsTracker;

public class FullscreenEvent extends PlayerEvent {
    private final boolean enabled;

    public FullscreenEvent(@NonNull AnalyticsTracker model, boolean enabled) {
        super(model);

        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
