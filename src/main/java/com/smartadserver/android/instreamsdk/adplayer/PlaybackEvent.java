package com.smartadserver.android.instreamsdk.adplayer;

import androidx.annotation.NonNull;

import verification.VerificationInfo;

/**
 * Immutable playback event. Start and end positions are playback positions read from the player,
 * in milliseconds.
 */
public class PlaybackEvent {

    /**
     * A listener for AdPlayer playback events, such as stall, error, progress...
     */
    public interface PlaybackEventListener {
        /**
         * Called when the ad player reaches a playback event.
         */
        void onPlaybackEvent(@NonNull PlaybackEvent event);
    }

    private final int type;

    private final long startPosition;

    private final long endPosition;

    public PlaybackEvent(int type, @NonNull VerificationInfo verifications, long startPosition, long endPosition) {
        this.type = type;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
    }

}
