/*
 * Converts IMA DAI stream request settings between JSON and ImaDaiSettings. parseRequestObject
 * reads the ids, the stream type and the ad tag parameters. It then uses the asset-key constructor
 * when an asset key exists, or the video-and-CMS-id constructor when both of those ids exist.
 */
package ad.json;

import java.util.HashMap;
import java.util.Map;

import dai.ImaDaiSettings;
import dai.ImaDaiSettings.StreamFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StreamRequestParser {

    /**
     * jsonString must hold a JSON object, or the constructor throws.
     */
    public ImaDaiSettings parseRequest(String jsonString) throws JSONException {
        return parseRequestObject(new JSONObject(jsonString));
    }

    public ImaDaiSettings parseRequestObject(JSONObject request) throws JSONException {
        String videoId = request.optString("videoId", null);
        String cmsId = request.optString("cmsId", null);
        String assetKey = request.optString("assetKey", null);
        String apiKey = request.optString("apiKey", null);
        // The stream type is uppercased and matched to a StreamFormat constant by name. An unknown
        // name makes valueOf throw IllegalArgumentException, and an absent one defaults to HLS.
        String streamFormatString = request.optString("streamType",null);
        StreamFormat streamFormat = null;
        if (streamFormatString != null) {
            streamFormat = StreamFormat.valueOf(streamFormatString.toUpperCase());
        } else {
            streamFormat = StreamFormat.HLS;
        }

        // When adTagParameters is absent the map stays null, while a present but empty object
        // gives an empty map.
        Map<String, String> adTagParameters = null;
        if (request.has("adTagParameters")) {
            JSONObject adTagParametersObj = request.getJSONObject("adTagParameters");
            adTagParameters = new HashMap<>();

            JSONArray adTagKeys = adTagParametersObj.names();

            // names() is null for an empty object
            if (adTagKeys != null) {
                for (int i = 0; i < adTagKeys.length(); i++) {
                    String key = adTagKeys.getString(i);
                    adTagParameters.put(key, adTagParametersObj.getString(key));
                }
            }
        }

        // An asset key wins when both forms are present: assetKey plus videoId and cmsId builds
        // from assetKey alone. With neither form, null is returned and the parsed ad tag
        // parameters are dropped.
        if (assetKey != null) {
            ImaDaiSettings vodRequest = new ImaDaiSettings(assetKey, streamFormat, apiKey);
            vodRequest.setAdTagParameters(adTagParameters);
            return vodRequest;
        } else if (videoId != null && cmsId != null) {
            ImaDaiSettings liveRequest = new ImaDaiSettings(videoId, cmsId, streamFormat, apiKey);
            liveRequest.setAdTagParameters(adTagParameters);
            return liveRequest;
        }

        return null;
    }

    /**
     * settings must not be null; putOpt leaves out whichever ids or keys are null.
     */
    public JSONObject toJson(ImaDaiSettings settings) {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("videoId", settings.getVideoId());
            json.putOpt("cmsId", settings.getCmsId());
            json.putOpt("assetKey", settings.getAssetKey());
            json.putOpt("apiKey", settings.getApiKey());
            json.putOpt("streamType", settings.getStreamFormat());

            if (settings.getAdTagParameters() != null) {
                JSONObject adTagParameters = new JSONObject();
                for (String key : settings.getAdTagParameters().keySet()) {
                    adTagParameters.put(key, settings.getAdTagParameters().get(key));
                }
                json.put("adTagParameters", adTagParameters);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }
}
