/*
 * Player event holding one selected int index, fixed in the constructor and returned by getIndex.
 */
package event;

import androidx.annotation.NonNull;

import player.AnalyticsTracker;

public class SelectedIndexEvent extends PlayerEvent {
    private final int index;

    public SelectedIndexEvent(@NonNull AnalyticsTracker model, int index) {
        super(model);

        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
