/*
 * Player event carrying one boolean visible flag, set at construction and returned by getVisible.
 */
package event;

import androidx.annotation.NonNull;

import player.AnalyticsTracker;

public class VisibilityEvent extends PlayerEvent {
    private final boolean visible;

    public VisibilityEvent(@NonNull AnalyticsTracker model, boolean visible) {
        super(model);

        this.visible = visible;
    }

    public boolean getVisible() {
        return visible;
    }
}
