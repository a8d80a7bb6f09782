/*
 * Converts audio tracks between JSON objects and AudioTrack, either one at a time or as lists.
 * Every method that takes a possibly null argument returns null for null input.
 */
package ad.json;

import java.util.ArrayList;
import java.util.List;

import audio.AudioTrack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates a single AudioTrack object or List<AudioTrack> from JSON and vice versa.
 */
public class AudioTrackSerializer {

    /**
     * Throws JSONException when any element is not an object, so a single bad element fails the
     * whole list.
     */
    public List<AudioTrack> parseTracks(JSONArray array) throws JSONException {
        if (array == null) { return null; }

        List<AudioTrack> tracks = new ArrayList<>();

        for (int i = 0; i < array.length(); i++) {
            JSONObject trackJson = array.getJSONObject(i);
            tracks.add(parseTrack(trackJson));
        }

        return tracks;
    }

    /**
     * Every key is optional: missing strings come back as optString's default and missing flags as
     * false. Absent fields therefore never make this method throw.
     */
    public AudioTrack parseTrack(JSONObject trackJson) {
        if (trackJson == null) { return null; }

        String name = trackJson.optString("name");
        String language = trackJson.optString("language");
        String groupId = trackJson.optString("groupid");
        boolean defaulttrack = trackJson.optBoolean("defaulttrack",false);
        boolean autoselect = trackJson.optBoolean("autoselect",false);

        return new AudioTrack(name, language, groupId, defaulttrack, autoselect);
    }

    /**
     * Uses the keys that parseTrack reads. putOpt drops null strings, while both boolean flags are
     * written every time.
     */
    public JSONObject toJson(AudioTrack track) {
        if (track == null) { return null; }

        JSONObject trackJson = new JSONObject();
        try {
            trackJson.putOpt("name", track.getName());
            trackJson.putOpt("language", track.getLanguage());
            trackJson.putOpt("groupid", track.getGroupId());
            trackJson.putOpt("defaulttrack", track.isDefaultTrack());
            trackJson.putOpt("autoselect", track.isAutoSelect());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return trackJson;

    }

    public JSONArray toJsonArray(List<AudioTrack> tracks) {
        if (tracks == null) { return null; }

        JSONArray tracksJson = new JSONArray();
        for (AudioTrack track : tracks) {
            tracksJson.put(toJson(track));
        }

        return tracksJson;
    }

    /**
     * The string must hold a JSON object, or the constructor throws.
     */
    public AudioTrack parseTrackFromString(String jsonString) throws JSONException {
        if (jsonString == null) { return null; }

        return parseTrack(new JSONObject(jsonString));
    }
}
