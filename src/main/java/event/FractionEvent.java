/*
 * Player event carrying one double fraction, set at construction and read through getFraction.
 */
package event;

import androidx.annotation.NonNull;

import player.AnalyticsTracker;

public class FractionEvent extends PlayerEvent {
    private final double fraction;

    public FractionEvent(@NonNull AnalyticsTracker model, double fraction) {
        super(model);

        this.fraction = fraction;
    }

    public double getFraction() {
        return fraction;
    }
}
