/*
 * Maps a type name or a file name to a TrackKind and returns null when neither matches; the class
 * has only static methods and cannot be instantiated.
 */
package util;

import java.util.Locale;

import app.playlist.TrackKind;

/**
 * Works out a media source's kind from a type name or from its file name.
 */
public final class TrackTypeResolver {

    private TrackTypeResolver() {
    }

    /** The kind named (upper case), or null when no kind has that name. */
    public static TrackKind typeFromName(String name) {
        // Compares against the exact constant name, so the case must match, and a null name
        // matches nothing and yields null.
        for (TrackKind kind : TrackKind.values()) {
            if (kind.name().equals(name)) {
                return kind;
            }
        }
        return null;
    }

    /** The kind the file name shows, or null when it shows none. */
    public static TrackKind typeFromFile(String file) {
        if (file == null) {
            return null;
        }
        // Locale.US keeps the lower-casing independent of the device locale. The checks run in
        // order and the first match wins, so "clip.ism/master.m3u8" gives HLS.
        String name = file.toLowerCase(Locale.US);
        if (name.contains(".m3u8")) return TrackKind.HLS;
        if (name.contains(".mpd")) return TrackKind.MPD;
        if (name.contains(".ism")) return TrackKind.ISM;
        if (name.contains(".webm")) return TrackKind.WEBM;
        if (name.contains(".mp4") || name.contains(".m4v")) return TrackKind.MP4;
        if (name.contains(".aac") || name.contains(".m4a")) return TrackKind.AAC;
        if (name.contains(".mp3")) return TrackKind.MP3;
        if (name.contains(".mpeg") || name.contains(".mpg")) return TrackKind.MPEG;
        return null;
    }
}
