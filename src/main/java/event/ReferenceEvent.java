/*
 * Player event keeping one non-null playback model passed at construction; the class declares no
 * getter for it.
 */
package event;

import androidx.annotation.NonNull;

import player.AnalyticsTracker;
import player.PlaybackModel;

public class ReferenceEvent extends PlayerEvent {
    private final PlaybackModel reference;

    public ReferenceEvent(@NonNull AnalyticsTracker model, @NonNull PlaybackModel reference) {
        super(model);

        this.reference = reference;
    }
}
