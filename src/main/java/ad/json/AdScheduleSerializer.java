package ad.json;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ads.AdConfig;
import ads.AdConfig.AdConfigBuilder;
import ads.AdType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates a single AdConfig or List<AdConfig> from JSON and vice versa.
 */
public class AdScheduleSerializer {
    /**
     * A schedule entry with no "type" key, or an empty one, is read as this type.
     */
    private static final AdType defaultType = AdType.LINEAR;


    /**
     * Accepts "tag" as either an array of strings or a single value; an array sets the list,
     * anything else goes through setTag, and a missing key passes an empty string.
     */
    private static void parseTags(JSONObject scheduleJson, AdConfigBuilder builder) throws JSONException {
        JSONArray tagArray = scheduleJson.optJSONArray("tag");
        if (tagArray != null) {
            List<String> tags = new ArrayList<>();
            for (int i = 0; i < tagArray.length(); i++) {
                tags.add(tagArray.getString(i));
            }
            builder.setTags(tags);
        } else {
            builder.setTag(scheduleJson.optString("tag"));
        }
    }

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

        // The tag may sit under a nested "ad" object or directly on the schedule entry; the nested
        // form wins when both exist.
        if (scheduleJson.has("ad")) {
            parseTags(scheduleJson.getJSONObject("ad"), builder);
        } else {
            parseTags(scheduleJson, builder);
        }

        builder.setOffset(scheduleJson.optString("offset", null));
        // Missing "skipoffset" stays null rather than 0, so an unset skip offset is
        // distinguishable from an immediate one.
        builder.setSkipOffset(scheduleJson.has("skipoffset")? Integer.valueOf(scheduleJson.getInt("skipoffset")) : null);

        String typeString = scheduleJson.optString("type");
        builder.setType(!typeString.isEmpty() ? AdType.fromString(typeString) : defaultType);

        if (scheduleJson.has("custParams")) {
            JSONObject custParamsJson = scheduleJson.getJSONObject("custParams");
            JSONArray names = custParamsJson.names();
            if (names != null) {
                Map<String, String> custParams = new HashMap<>();

                for (int i = 0; i < names.length(); i++) {
                    String key = names.getString(i);
                    // Every custom parameter value must be a string-compatible value or getString
                    // throws and the whole entry fails.
                    custParams.put(key, custParamsJson.getString(key));
                }
                builder.setCustParams(custParams);
            }
        }

        return builder.build();
    }

    /**
     * Returns null for null input; a JSONException while writing is printed and the partly filled
     * object is still returned.
     */
    public JSONObject toJson(AdConfig adConfig) {
        if (adConfig == null) { return null; }

        JSONObject scheduleJson = new JSONObject();
        try {
            if (adConfig.getTags() != null) {
                // One tag is written as a plain string and several as an array, matching both
                // forms parseTags accepts. An empty non-null tag list reaches get(0) and throws.
                if (adConfig.getTags().size() > 1) {
                    JSONArray tagsJson = new JSONArray();
                    for (String tag : adConfig.getTags()) {
                        tagsJson.put(tag);
                    }
                    scheduleJson.putOpt("tag", tagsJson);
                } else {
                    scheduleJson.putOpt("tag",adConfig.getTags().get(0));
                }
            }
            scheduleJson.putOpt("offset", adConfig.getOffset());
            scheduleJson.putOpt("skipoffset", adConfig.getSkipOffset());
            // Written in lower case with a fixed locale so the output does not depend on the
            // device language.
            scheduleJson.putOpt("type", adConfig.getType().toString().toLowerCase(Locale.US));

            if (adConfig.getCustParams() != null) {
                JSONObject custParamsJson = new JSONObject();
                for (String key : adConfig.getCustParams().keySet()) {
                    custParamsJson.putOpt(key, adConfig.getCustParams().get(key));
                }
                scheduleJson.putOpt("custParams", custParamsJson);
            }
        } catch (JSONException e) {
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
