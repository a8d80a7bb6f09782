/*
 * Player event carrying a single int index, fixed at construction and returned by getIndex.
 */
package event;

import androidx.annotation.NonNull;

import player.AnalyticsTracker;

public class IndexEvent extends PlayerEvent {
    private final int index;

    public IndexEvent(@NonNull AnalyticsTracker model, int index) {
        super(model);

        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
