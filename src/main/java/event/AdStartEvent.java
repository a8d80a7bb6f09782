/*
 * Player event holding two playback models, a name, an optional tag and an ad break item; of
 * these, only the ad break item is exposed, through getSchedule.
 */
package event;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import player.AnalyticsTracker;
import player.PlaybackModel;

public class AdStartEvent extends PlayerEvent {
    private final String name;
    private final String tag;
    private final AdBreakItem schedule;
    private final PlaybackModel first;
    private final PlaybackModel second;

    /**
     * The schedule parameter has no nullness annotation and is stored as given, so getSchedule may
     * return null.
     */
    public AdStartEvent(@NonNull AnalyticsTracker model, @Nullable String tag, @NonNull PlaybackModel first, @NonNull PlaybackModel second, @NonNull String name, AdBreakItem schedule) {
        super(model);

        this.tag = tag;
        this.first = first;
        this.second = second;
        this.name = name;
        this.schedule = schedule;

    }

    public AdBreakItem getSchedule() {
        return schedule;
    }
}
