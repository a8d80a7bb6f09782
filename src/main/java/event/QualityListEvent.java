/*
 * Player event carrying a list of video qualities and a separate int count, both with getters; the
 * count is supplied by the caller rather than derived from the list.
 */
package event;

import androidx.annotation.NonNull;

import java.util.List;

import video.VideoQuality;
import player.AnalyticsTracker;

public class QualityListEvent extends PlayerEvent {
    private final List<VideoQuality> sources;
    private final int count;

    public QualityListEvent(@NonNull AnalyticsTracker model, @NonNull List<VideoQuality> sources, int count) {
        super(model);

        this.sources = sources;
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    @NonNull
    public List<VideoQuality> getSources() {
        return this.sources;
    }
}
