/*
 * Player event carrying a single int ordinal, set once and returned by getOrdinal.
 */
package event;

import androidx.annotation.NonNull;

import player.AnalyticsTracker;

public class OrdinalEvent extends PlayerEvent {
    private final int ordinal;

    public OrdinalEvent(@NonNull AnalyticsTracker model, int ordinal) {
        super(model);

        this.ordinal = ordinal;
    }

    public int getOrdinal() {
        return ordinal;
    }
}
