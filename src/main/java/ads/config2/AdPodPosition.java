/*
 * Where an ad sits in playback: pre, mid, post, API or unknown.
 */
package ads.config2;

public enum AdPodPosition {
    PRE,
    MID,
    POST,
    API,
    UNKNOWN

}
