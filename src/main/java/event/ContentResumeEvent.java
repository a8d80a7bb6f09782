/*
 * Player event wrapping a single non-null playback model passed at construction, with no getter
 * declared for it.
 */
package event;

import androidx.annotation.NonNull;

import player.AnalyticsTracker;
import player.PlaybackModel;

public class ContentResumeEvent extends PlayerEvent {
    private final PlaybackModel handle;

    public ContentResumeEvent(@NonNull AnalyticsTracker model, @NonNull PlaybackModel handle) {
        super(model);

        this.handle = handle;
    }

}
