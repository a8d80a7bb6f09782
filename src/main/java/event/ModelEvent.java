/*
 * Player event holding one playback model, kept separate from the analytics tracker handed to the
 * base constructor.
 */
package event;

import androidx.annotation.NonNull;

import player.AnalyticsTracker;
import player.PlaybackModel;

public class ModelEvent extends PlayerEvent {
    private final PlaybackModel model;

    public ModelEvent(@NonNull AnalyticsTracker analyticsTracker, @NonNull PlaybackModel model) {
        super(analyticsTracker);

        this.model = model;
    }
}
