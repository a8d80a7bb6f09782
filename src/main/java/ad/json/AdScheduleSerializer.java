/*
 * Maps scheduled ad entries between JSON objects and AdConfig, and lists of entries through JSON
 * arrays. When reading, tags may sit on the entry itself or inside a nested "ad" object, as either
 * a single string or an array. When writing, a single tag becomes a string and any other count
 * becomes an array. Each public method returns null for null input.
 */
package ad.json;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ads.config2.AdConfig;
import ads.config2.AdConfig.AdConfigBuilder;
import ads.config2.AdType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates a single AdConfig or List<AdConfig> from JSON and vice versa.
 */
public class AdScheduleSerializer {
    /**
     * The linearity used when an entry has no "type" or an empty one.
     */
    private static final AdType defaultType = AdType.LINEAR;


    /**
     * An array tag becomes the id list in its original order. Any other value is read with
     * optString and handed to setIdsArray, so even an entry with no tag reaches the builder.
     */
    private static void parseTags(JSONObject scheduleJson, AdConfigBuilder builder) throws JSONException {
        JSONArray tagArray = scheduleJson.optJSONArray("tag");
        if (tagArray != null) {
            List<String> tags = new ArrayList<>();
            for (int i = 0; i < tagArray.length(); i++) {
                tags.add(tagArray.getString(i));
            }
            builder.setIds(tags);
        } else {
            builder.setIdsArray(scheduleJson.optString("tag"));
        }
    }

    /**
     * Each element must be a JSON object, or getJSONObject throws and the whole list is lost.
     */
    public List<AdConfig> parseAdList(JSONArray array) throws JSONException {
        if (array == null) { return null; }

        List<AdConfig> adConfigs = new ArrayList<AdConfig>();

        for (int i = 0; i < array.length(); i++) {
            JSONObject scheduleJson = array.getJSONObject(i);
            adConfigs.add(parseAd(scheduleJson));
        }

        return adConfigs;
    }

    public AdConfig parseAd(JSONObject scheduleJson) throws JSONException {
        if (scheduleJson == null) { return null; }

        AdConfigBuilder builder = new AdConfigBuilder();

        // When an "ad" object is present, tags are read only from it, while offset, skipoffset,
        // type and custParams always come from the outer entry.
        if (scheduleJson.has("ad")) {
            parseTags(scheduleJson.getJSONObject("ad"), builder);
        } else {
            parseTags(scheduleJson, builder);
        }

        builder.setPlacement(scheduleJson.optString("offset", null));
        // The skipoffset key feeds the sequence field, and toJson writes sequence back under
        // skipoffset, so the value survives a round trip.
        builder.setSequence(scheduleJson.has("skipoffset")? Integer.valueOf(scheduleJson.getInt("skipoffset")) : null);

        String typeString = scheduleJson.optString("type");
        builder.setLinearity(!typeString.isEmpty() ? AdType.parse(typeString) : defaultType);

        // An empty custParams object has no names, so the extras stay unset rather than becoming
        // an empty map. Each value is read with getString.
        if (scheduleJson.has("custParams")) {
            JSONObject custParamsJson = scheduleJson.getJSONObject("custParams");
            JSONArray names = custParamsJson.names();
            if (names != null) {
                Map<String, String> custParams = new HashMap<>();

                for (int i = 0; i < names.length(); i++) {
                    String key = names.getString(i);
                    custParams.put(key, custParamsJson.getString(key));
                }
                builder.setExtras(custParams);
            }
        }

        return builder.build();
    }

    public JSONObject toJson(AdConfig adConfig) {
        if (adConfig == null) { return null; }

        JSONObject scheduleJson = new JSONObject();
        try {
            if (adConfig.getIds() != null) {
                // One tag is written as a plain string and several as an array, matching both
                // forms parseTags accepts. An empty non-null tag list is written as an empty array.
                if (adConfig.getIds().size() != 1) {
                    JSONArray tagsJson = new JSONArray();
                    for (String tag : adConfig.getIds()) {
                        tagsJson.put(tag);
                    }
                    scheduleJson.putOpt("tag", tagsJson);
                } else {
                    scheduleJson.putOpt("tag",adConfig.getIds().get(0));
                }
            }
            scheduleJson.putOpt("offset", adConfig.getPlacement());
            scheduleJson.putOpt("skipoffset", adConfig.getSequence());
            // The linearity must be non-null here; it is lowercased with Locale.US so the output
            // does not depend on the device locale.
            scheduleJson.putOpt("type", adConfig.getLinearity().toString().toLowerCase(Locale.US));

            if (adConfig.getExtras() != null) {
                JSONObject custParamsJson = new JSONObject();
                for (String key : adConfig.getExtras().keySet()) {
                    custParamsJson.putOpt(key, adConfig.getExtras().get(key));
                }
                scheduleJson.putOpt("custParams", custParamsJson);
            }
        } catch (JSONException e) {
            // A failure is printed, and the partly filled object is still returned.
            e.printStackTrace();
        }

        return scheduleJson;
    }

    public JSONArray toJsonArray(List<AdConfig> adConfigs) {
        if (adConfigs == null) { return null; }

        JSONArray scheduleJson = new JSONArray();
        for (AdConfig adConfig: adConfigs) {
            scheduleJson.put(toJson(adConfig));
        }

        return scheduleJson;
    }

    public List<AdConfig> parseAdListFromString(String jsonString) throws JSONException {
        if (jsonString == null) { return null; }

        return parseAdList(new JSONArray(jsonString));
    }

    public AdConfig parseAdFromString(String jsonString) throws JSONException {
        if (jsonString == null) { return null; }

        return parseAd(new JSONObject(jsonString));
    }
}
