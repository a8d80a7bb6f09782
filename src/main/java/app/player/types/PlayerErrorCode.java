package app.player.types;

/**
 * Lists the possible player error codes
 */
public enum PlayerErrorCode {
    /**
     * The reason for the error is unknown
     */
    UNKNOWN,
    /**
     * The request contains an invalid parameter value.
     */
    INVALID_PARAMETER_IN_REQUEST,
    /**
     * The requested content cannot be played in an HTML5 player
     * or another error related to the HTML5 player has occurred.
     */
    HTML_5_PLAYER,
    /**
     * The video requested was not found.
     */
    VIDEO_NOT_FOUND,
    /**
     * The video requested does not allow playback in the embedded players.
     */
    VIDEO_NOT_PLAYABLE_IN_EMBEDDED_PLAYER
}
