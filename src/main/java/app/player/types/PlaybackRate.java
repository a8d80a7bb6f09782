package app.player.types;

/**
 * Identifies the possible playback rates for a video
 */
public enum PlaybackRate {
    /**
     * The playback rate for the video is unknown
     */
    UNKNOWN,
    /**
     * The playback rate for the video is a quarter of the normal speed
     */
    RATE_0_25,
    /**
     * The playback rate for the video is half the normal speed
     */
    RATE_0_5,
    /**
     * The playback rate for the video is the normal speed
     */
    RATE_1,
    /**
     * The playback rate for the video is one and a half times the normal speed
     */
    RATE_1_5,
    /**
     * The playback rate for the video is twice the normal speed
     */
    RATE_2
}
