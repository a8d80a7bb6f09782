/*
 * Player event carrying an integer count plus a start and an end value as doubles; getters exist
 * for the count and the end, while start is stored without one.
 */
package event;

import androidx.annotation.NonNull;

import player.AnalyticsTracker;

public class CountRangeEvent extends PlayerEvent {
    private final int count;
    private final double start;
    private final double end;

    public CountRangeEvent(@NonNull AnalyticsTracker model, int count, double start, double end) {
        super(model);

        this.count = count;
        this.start = start;
        this.end = end;
    }

    public int getCount() {
        return count;
    }

    public double getEnd() {
        return end;
    }
}
