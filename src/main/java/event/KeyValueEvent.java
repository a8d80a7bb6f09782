/*
 * Player event pairing a non-null string key with a non-null string value; the class declares no
 * getter for either.
 */
package event;

import androidx.annotation.NonNull;

import player.AnalyticsTracker;

public class KeyValueEvent extends PlayerEvent {
    private final String key;
    private final String value;

    public KeyValueEvent(@NonNull AnalyticsTracker model, @NonNull String key, @NonNull String value) {
        super(model);

        this.key = key;
        this.value = value;
    }

}
