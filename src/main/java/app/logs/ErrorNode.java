/*
 * Builds an "error" event whose data is a key-sorted JSON object. It holds the message, the VAST
 * response when given, the VAST and smart codes, and any extra properties.
 */
package app.logs;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger;

public class ErrorNode extends EventNode {

    @Nullable
    private JSONObject data;

    public ErrorNode(
        @NonNull String message,
        @Nullable String vastResponse,
        int vastCode,
        int smartCode,
        @Nullable Map<String, Object> properties
    ) {

        // Extra properties are copied after the fixed keys, so a property named "message" or
        // "VASTCode" overwrites the fixed value.
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put("message", message);
        // A null response is left out, but both codes are always written, even when zero.
        if (vastResponse != null) dataMap.put("VASTResponse", vastResponse);
        dataMap.put("VASTCode", vastCode);
        dataMap.put("smartCode", smartCode);
        if (properties != null) {
            for (String key : properties.keySet()) {
                dataMap.put(key, properties.get(key));
            }
        }

        JSONObject dataJson;
        try {
            dataJson = toSortedJson(dataMap);

            // Since "message" is always present, data is non-empty whenever the build succeeds. It
            // stays null only if the JSON build throws.
            if (dataJson.length() > 0) data = dataJson;

        } catch (JSONException e) {
            // The failure is only logged at debug level. The node keeps null data but still
            // reports type "error".
            Logger.getInstance().debug(
                "SCSLogVastErrorNode",
                "Error while creating the SCSLogVastErrorNode"
            );
        }
    }

    @Nullable
    @Override
    public JSONObject getData() {
        return data;
    }

    @NonNull
    @Override
    public String getType() {
        return "error";
    }
}
