/*
 * Maps a media URI to a MIME type by the name of its last path segment, and a MIME type or short
 * format name to a stream-type code.
 */
package media.mime;

import android.net.Uri;

import java.util.Locale;

public final class UriMimeTypes {

    /**
     * Substrings are tested in a fixed order and the first match wins, so prism.mp4 gives the
     * smooth-streaming type because it contains ism. A URI with no last path segment gives
     * UNKNOWN.
     */
    public static String getMimeType(Uri uri) {
        final String name = uri.getLastPathSegment();
        if (name == null) return "UNKNOWN";
        if (name.toLowerCase(Locale.US).contains("mpd")) return "application/dash+xml";
        else if (name.toLowerCase(Locale.US).contains("m3u8")) return "application/x-mpegurl";
        else if (name.toLowerCase(Locale.US).contains("ism")) return "application/vnd.ms-sstr+xml";
        else if (name.toLowerCase(Locale.US).contains("webm")) return "video/webm";
        else if (name.toLowerCase(Locale.US).contains("mp4")) return "video/mp4";
        else if (name.toLowerCase(Locale.US).contains("m4a")) return "audio/m4a";
        else if (name.toLowerCase(Locale.US).contains("mpa")) return "audio/mpeg";
        else if (name.toLowerCase(Locale.US).contains("mp3")) return "audio/mp3";
        else return "UNKNOWN";
    }

    /**
     * Input must be non-null; unlisted values, including UNKNOWN and video/mp4, give 3.
     */
    public static int getStreamType(String mimeType) {
        switch (mimeType.toLowerCase()) {
            case "application/vnd.ms-sstr+xml":
            case "ism":
                return 0;
            case "application/dash+xml":
            case "mpd":
                return 1;
            case "application/x-mpegurl":
            case "hls":
                return 2;
            default:
                return 3;
        }
    }
}
