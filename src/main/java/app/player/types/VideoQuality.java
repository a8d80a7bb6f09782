package app.player.types;

/**
 * Identifies the different quality levels for a video
 */
public enum VideoQuality {
    /**
     * The quality level for the video is unknown
     */
    UNKNOWN,
    /**
     * Constants between UNKNOWN and DEFAULT are declared in ascending quality order.
     */
    SMALL,
    MEDIUM,
    LARGE,
    HD720,
    HD1080,
    HIGH_RES,
    /**
     * The video quality is set to the default quality level
     */
    DEFAULT
}
