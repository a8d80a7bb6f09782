/*
 * Player event holding two playback models, a name and an optional tag next to the tracker, all
 * captured in the constructor and kept in final fields.
 */
package event;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import player.AnalyticsTracker;
import player.PlaybackModel;

public class AdPauseEvent extends PlayerEvent {
    private final String name;
    private final String tag;
    private final PlaybackModel first;
    private final PlaybackModel second;

    public AdPauseEvent(@NonNull AnalyticsTracker model, @Nullable String tag, @NonNull PlaybackModel first,  @NonNull PlaybackModel second, @NonNull String name) {
        super(model);

        // The tag may be null, unlike the two playback models and the name.
        this.tag = tag;
        this.first = first;
        this.second = second;
        this.name = name;
    }

}
