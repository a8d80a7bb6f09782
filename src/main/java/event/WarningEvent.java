/*
 * Warning built on EventBase from a tracker and a message, with an optional integer error code.
 */
package event;

import androidx.annotation.NonNull;

import player.AnalyticsTracker;

public class WarningEvent extends EventBase {

    /**
     * When no error code is given, -1 is passed up as the error.
     */
    public WarningEvent(@NonNull AnalyticsTracker model, @NonNull String message) {
        super(model, message, null, -1);
    }

    public WarningEvent(@NonNull AnalyticsTracker model, @NonNull String message, int error) {
        super(model, message, null, error);
    }

}
