/*
 * Player event carrying a non-null ad client type, message and label; of the three, only the
 * message is exposed, through getMessage.
 */
package event;

import androidx.annotation.NonNull;

import ads.config2.AdClientType;
import player.AnalyticsTracker;

public class MessageEvent extends PlayerEvent {
    private final AdClientType type;
    private final String message;
    private final String label;

    public MessageEvent(@NonNull AnalyticsTracker model, @NonNull AdClientType type, @NonNull String message, @NonNull String label) {
        super(model);

        this.type = type;
        this.message = message;
        this.label = label;
    }

    @NonNull
    public String getMessage() {
        return this.message;
    }
}
