/*
 * Converts caption cues between JSON and CaptionCue. Parsing errors are printed rather than
 * thrown, so bad input yields null or a shorter list.
 */
package ad.json;

import java.util.ArrayList;
import java.util.List;

import app.advert.CaptionCue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CaptionCueSerializer {
    /**
     * Text that is not a JSON array is printed and leaves array null, which makes parseCueArray
     * return null.
     */
    public List<CaptionCue> parseCues(String jsonString) {
        if (jsonString == null) { return null; }

        JSONArray array = null;
        try {
            array = new JSONArray(jsonString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return parseCueArray(array);
    }

    /**
     * Elements that are not objects are printed and skipped, so the result can be shorter than the
     * array.
     */
    public List<CaptionCue> parseCueArray(JSONArray array) {
        if (array == null) { return null; }

        List<CaptionCue> cues = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject cueJson = array.getJSONObject(i);
                cues.add(parseCue(cueJson));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return cues;
    }

    public CaptionCue parseCue(JSONObject cueJson) {
        if (cueJson == null) { return null; }

        String begin = cueJson.optString("begin");
        // An absent end gives null, while an absent begin gives optString's default.
        String end = cueJson.has("end") ? cueJson.optString("end") : null;
        String text = cueJson.optString("text", null);
        String cueType = cueJson.optString("cueType",null);

        return new CaptionCue(begin, end, text, cueType);
    }

    public JSONObject toJson(CaptionCue cue) {
        if (cue == null) { return null; }

        JSONObject json = new JSONObject();
        try {
            // The cue's id, subtitle, title and group fields go under begin, end, text and
            // cueType, the keys parseCue reads; putOpt drops null values for the last three.
            json.put("begin", cue.id);
            json.putOpt("end", cue.subtitle);
            json.putOpt("text", cue.title);
            json.putOpt("cueType", cue.group);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    public JSONArray toJsonArray(List<CaptionCue> cues) {
        if (cues == null) { return null; }

        JSONArray jsonArray = new JSONArray();

        for (CaptionCue cue : cues) {
            jsonArray.put(toJson(cue));
        }

        return jsonArray;
    }
}
