package app.player.types;

/**
 * Identifies the different player states
 */
public enum PlayerState {
    /**
     * The player state is unknown
     */
    UNKNOWN,
    /**
     * Playback of the video has not started
     */
    UNSTARTED,
    /**
     * The video chosen for playback has finished playing
     */
    ENDED,
    /**
     * The video chosen for playback is being played
     */
    PLAYING,
    /**
     * The video chosen for playback has been paused
     */
    PAUSED,
    /**
     * The video chosen for playback is loading
     */
    BUFFERING,
    /**
     * The video chosen for playback has been cued
     */
    VIDEO_CUED
}
