/*
 * Lists the media container or stream formats that a MediaSource2 can declare as its type.
 */
package app.playlist;

public enum TrackKind {
    HLS,
    MP4,
    ISM,
    MPD,
    AAC,
    MP3,
    WEBM,
    MPEG
}
