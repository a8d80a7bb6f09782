/*
 * Converts cue points, held as GeoPoint values with an id, a start time and an end time, between
 * JSON and objects, either one at a time or as lists. Every method returns null for null input.
 */
package ad.json;

import java.util.ArrayList;
import java.util.List;

import app.playlist.GeoPoint;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates a single cue point or a list of cue points from JSON and vice versa.
 */
public class CuePointSerializer {
    /**
     * Any element that is not an object, or that lacks a usable id or startTime, throws and fails
     * the whole list.
     */
    public List<GeoPoint> parseCuePoints(JSONArray array) throws JSONException {
        if (array == null) { return null; }

        List<GeoPoint> cuePoints = new ArrayList<GeoPoint>();

        for (int i = 0; i < array.length(); i++) {
            JSONObject cuePointJson = array.getJSONObject(i);
            cuePoints.add(parseCuePoint(cuePointJson));
        }
        return cuePoints;
    }

    public GeoPoint parseCuePointFromString(String jsonString) throws JSONException {
        if (jsonString == null) { return null; }

        return parseCuePoint(new JSONObject(jsonString));
    }

    public GeoPoint parseCuePoint(JSONObject cuePointJson) throws JSONException {
        if (cuePointJson == null) { return null; }

        // id and startTime are required, and getInt or getDouble throws without them. endTime is
        // optional, and optDouble yields NaN when it is absent.
        int id = cuePointJson.getInt("id");
        double startTime = cuePointJson.getDouble("startTime");
        double endTime = cuePointJson.optDouble("endTime");

        return new GeoPoint(id, startTime, endTime);
    }

    public JSONObject toJson(GeoPoint geoPoint) {
        if (geoPoint == null) { return null; }

        JSONObject geoPointJson = new JSONObject();
        try {
            geoPointJson.putOpt("startTime", geoPoint.getStartTime());
            geoPointJson.putOpt("id", geoPoint.getId());
            geoPointJson.putOpt("endTime", geoPoint.getEndTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return geoPointJson;
    }

    public JSONArray toJsonArray(List<GeoPoint> geoPoints) {
        if (geoPoints == null) { return null; }

        JSONArray geoPointsJson = new JSONArray();

        for (GeoPoint geoPoint : geoPoints) {
            geoPointsJson.put(toJson(geoPoint));
        }

        return geoPointsJson;
    }
}
