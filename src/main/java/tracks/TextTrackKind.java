/*
 * Lists the two kinds a text track can be: captions or thumbnails.
 */
package tracks;

/**
 * Kinds of text track a playlist item can carry.
 */
public enum TextTrackKind {
    CAPTIONS,
    THUMBNAILS
}
