/*
 * Converts ad pod rules between JSON and AdPodSettings using four optional keys: startOn,
 * frequency, timeBetweenAds and startOnSeek. Every method returns null for null input, and a
 * missing key becomes a null field rather than a default.
 */
package ad.json;

import advertising.AdPodSettings;
import advertising.AdPodSettings.AdPodSettingsBuilder;
import util.JsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class AdPodSettingsSerializer {
    public AdPodSettingsSerializer(){ }

    public AdPodSettings parseAdPodSettingsFromString(String jsonString) throws JSONException {
        if (jsonString == null) { return null; }

        return  parseAdPodSettings(new JSONObject(jsonString));
    }

    public AdPodSettings parseAdPodSettings(JSONObject capJson) throws JSONException {
        if (capJson == null) { return null; }

        AdPodSettingsBuilder builder = new AdPodSettingsBuilder();
        // startOn and timeBetweenAds must convert to an int when present, or getInt throws;
        // frequency goes through JsonHelper instead.
        builder.setStartOn(capJson.has("startOn") ? Integer.valueOf(capJson.getInt("startOn")) : null);
        builder.setFrequency(capJson.has("frequency") ? JsonHelper.optInteger(capJson, "frequency") : null);
        builder.setTimeBetweenAds(capJson.has("timeBetweenAds") ? Integer.valueOf(capJson.getInt("timeBetweenAds")) : null);
        builder.setStartOnSeek(capJson.has("startOnSeek") ? capJson.getString("startOnSeek") : null);

        return builder.build();
    }

    public JSONObject toJson(AdPodSettings capSettings) {
        if (capSettings == null) { return null; }

        JSONObject capJson = new JSONObject();
        try {
            // putOpt skips null fields, so an unset value is left out of the JSON, which matches
            // how parseAdPodSettings reads an absent key as null.
            capJson.putOpt("startOn", capSettings.getStartOn());
            capJson.putOpt("frequency", capSettings.getFrequency());
            capJson.putOpt("timeBetweenAds", capSettings.getTimeBetweenAds());
            capJson.putOpt("startOnSeek", capSettings.getStartOnSeek());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return capJson;
    }
}
