/*
 * Player event exposing a list of audio tracks and a separate integer size. The size comes from
 * the caller rather than being computed from the list, so the two values can disagree.
 */
package event;

import androidx.annotation.NonNull;

import java.util.List;

import audio.AudioTrack;
import player.AnalyticsTracker;

public class AudioTracksEvent extends PlayerEvent {
    private final List<AudioTrack> items;
    private final int size;

    public AudioTracksEvent(@NonNull AnalyticsTracker model, @NonNull List<AudioTrack> items, int size) {
        super(model);

        this.items = items;
        this.size = size;
    }

    @NonNull
    public List<AudioTrack> getItems() {
        return items;
    }

    public int getSize() {
        return size;
    }
}
