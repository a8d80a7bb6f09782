/*
 * Player event carrying an ad playback position and duration as doubles, together with an ad
 * client type, an optional text position, an integer error and a message. Only the position and
 * the duration have getters.
 */
package event;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ads.config2.AdClientType;
import player.AnalyticsTracker;

public class AdTimeEvent extends PlayerEvent {
    private final AdClientType type;
    private final String position2;
    private final double position;
    private final double duration;
    private final int error;
    private final String message;

    /**
     * The numeric position and the text position are stored side by side; only position2 may be
     * null.
     */
    public AdTimeEvent(@NonNull AnalyticsTracker model, @NonNull AdClientType type, @Nullable String position2, double position, double duration, int error, @NonNull String message) {
        super(model);

        this.type = type;
        this.position2 = position2;
        this.position = position;
        this.duration = duration;
        this.error = error;
        this.message = message;
    }

    public double getPosition() {
        return position;
    }

    public double getDuration() {
        return duration;
    }
}
