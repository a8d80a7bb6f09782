/*
 * Player event holding one int item index, set once in the constructor and read through getIndex.
 */
package event;

import androidx.annotation.NonNull;

import player.AnalyticsTracker;

public class ItemIndexEvent extends PlayerEvent {
    private final int index;

    public ItemIndexEvent(@NonNull AnalyticsTracker model, int index) {
        super(model);

        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
