/*
 * Final player event describing a mode together with its origin and a video quality. Mode and
 * Origin are nested enums, and each of the three values has a final getter.
 */
package event;

import androidx.annotation.NonNull;

import video.VideoQuality;
import player.AnalyticsTracker;

public final class ModeChangeEvent extends PlayerEvent {
    private final Mode mode;
    private final Origin origin;
    private final VideoQuality source;

    public ModeChangeEvent(@NonNull AnalyticsTracker model, @NonNull Mode mode, @NonNull Origin origin, @NonNull VideoQuality source) {
        super(model);

        this.mode = mode;
        this.origin = origin;
        this.source = source;
    }

    public enum Mode {
         AUTO,MANUAL
    }

    /**
     * Origin has four constants, one of them UNKNOWN, so the non-null origin argument can still
     * express an unknown source.
     */
    public enum Origin {
        INITIAL, AUTO, API, UNKNOWN
    }
    @NonNull
    public final Mode getMode() {
        return this.mode;
    }

    @NonNull
    public final VideoQuality getSource() {
        return this.source;
    }

    @NonNull
    public final Origin getOrigin() {
        return this.origin;
    }
}
