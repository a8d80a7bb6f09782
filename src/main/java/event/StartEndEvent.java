/*
 * Player event holding a start and an end value as doubles, each fixed in the constructor and
 * returned by its own getter.
 */
package event;

import androidx.annotation.NonNull;

import player.AnalyticsTracker;

public class StartEndEvent extends PlayerEvent {
    private final double start;
    private final double end;

    public StartEndEvent(@NonNull AnalyticsTracker model, double start, double end) {
        super(model);

        this.start = start;
        this.end = end;
    }

    public double getEnd() {
        return end;
    }

    public double getStart() {
        return start;
    }
}
