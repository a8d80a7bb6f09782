/*
 * Player event storing one non-null playback model reference, with no getter declared for it.
 */
package event;

import androidx.annotation.NonNull;

import player.AnalyticsTracker;
import player.PlaybackModel;

public class PlaybackRefEvent extends PlayerEvent {
    private final PlaybackModel ref;

    public PlaybackRefEvent(@NonNull AnalyticsTracker model, @NonNull PlaybackModel ref) {
        super(model);

        this.ref = ref;
    }

}
