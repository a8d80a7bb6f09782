/*
 * Converts text tracks between JSON and TextTrack. A track list may arrive either as an object
 * holding a "tracks" array or as a bare array. Bad elements are printed and skipped rather than
 * failing the whole list.
 */
package ad.json;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import tracks.TextTrack;
import tracks.TextTrack.TextTrackBuilder;
import tracks.TextTrackKind;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates a single TextTrack object or List<TextTrack> from JSON and vice versa.
 */
public class TextTrackSerializer {
    /**
     * The text is tried as an object first and parsed as an array only if that fails, so "[{...}]"
     * is read as an array. An object without a tracks array, or text that is neither form, yields
     * null.
     */
    public List<TextTrack> parseTextTracks(String jsonString) {
        JSONArray tracksArray = null;
        JSONObject tracksJson = null;

        try {
            tracksJson = new JSONObject(jsonString);
            tracksArray = tracksJson.optJSONArray("tracks");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (tracksJson == null) {
            try {
                tracksArray = new JSONArray(jsonString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return parseTextTrackArray(tracksArray);
    }

    /**
     * Elements that are not objects or fail to parse are printed and skipped, so the list can be
     * shorter than the array.
     */
    public List<TextTrack> parseTextTrackArray(JSONArray array) {
        if (array == null) { return null; }

        List<TextTrack> tracks = new ArrayList<TextTrack>();
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject trackJson = array.getJSONObject(i);
                tracks.add(parseTextTrackObject(trackJson));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        return tracks;
    }

    public JSONArray toJsonArray(List<TextTrack> tracks) {
        if (tracks == null) { return null; }

        JSONArray tracksJson = new JSONArray();
        for (TextTrack track : tracks) {
            tracksJson.put(toJson(track));
        }

        return tracksJson;
    }

    /**
     * Unlike parseTextTracks, this throws when the text is not a JSON object.
     */
    public TextTrack parseTextTrackFromString(String jsonString) throws JSONException {
        return parseTextTrackObject(new JSONObject(jsonString));
    }

    public TextTrack parseTextTrackObject(JSONObject json) throws JSONException {
        // The id key takes precedence over file; when both are absent, file stays null.
        String file = json.optString("id", null);
        if (file == null) {
            file = json.optString("file", null);
        }
        TextTrackKind kind = null;
        if (json.has("kind")) {
            // The kind is uppercased with Locale.US and compared with each constant's name, so an
            // unknown kind leaves kind null instead of making valueOf throw.
            String kindString = json.getString("kind").toUpperCase(Locale.US);

            for (TextTrackKind trackKind : TextTrackKind.values()) {
                if (trackKind.name().equals(kindString)) {
                    kind = TextTrackKind.valueOf(kindString);
                    break;
                }
            }
        }
        String label = json.optString("label", null);
        boolean isDefault = json.optBoolean("default", false);

        TextTrackBuilder builder = new TextTrackBuilder()
                .setFile(file)
                .setKind(kind)
                .setLabel(label)
                .setDefault(isDefault);

        return builder.build();
    }

    public JSONObject toJson(TextTrack track) {
        JSONObject trackJson = new JSONObject();
        try {
            // The file is always written under "file", even when it was read from "id", and it
            // parses back through the fallback. track must not be null.
            trackJson.putOpt("file", track.getFile());
            // A track whose kind is null is written without a "kind" entry.
            trackJson.putOpt("kind", track.getKind() == null ? null : track.getKind().toString().toLowerCase(Locale.US));
            trackJson.putOpt("label", track.getLabel());
            trackJson.putOpt("default", track.isDefault());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return trackJson;
    }
}
