/*
 * Player event pairing a string label with an integer count; both are fixed at construction, and
 * each can be read through its own getter.
 */
package event;

import androidx.annotation.NonNull;

import player.AnalyticsTracker;

public class LabeledCountEvent extends PlayerEvent {
    private final String label;
    private final int count;

    public LabeledCountEvent(@NonNull AnalyticsTracker model, @NonNull String label, int count) {
        super(model);

        this.label = label;
        this.count = count;
    }

    @NonNull
    public int getCount() {
        return this.count;
    }

    @NonNull
    public String getLabel() {
        return this.label;
    }

}
