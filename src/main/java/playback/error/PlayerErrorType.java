/*
 * Names six player error categories, from bad connection to technical error.
 */
package playback.error;

public enum PlayerErrorType {
    badConnection,
    cantLoadPlayer,
    cantPlayVideo,
    liveStreamDown,
    protectedContent,
    technicalError,
}
