/*
 * Builds an "openMeasurement" event holding the vendor name and JS library URL when given, plus
 * the implementation type, as key-sorted JSON.
 */
package app.logs;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger;

public class OpenMeasurementNode extends EventNode {

    @Nullable
    private JSONObject data;

    public OpenMeasurementNode(
        @Nullable String vendorName,
        @Nullable String JSLibraryURL,
        @NonNull ImplementationType implementationType
    ) {

        HashMap<String, Object> properties = new HashMap<>();
        if (vendorName != null) properties.put("vendorName", vendorName);
        if (JSLibraryURL != null) properties.put("JSLibraryURL", JSLibraryURL);
        // The integer value is stored, not the enum name: NATIVE becomes 0 and WEBVIEW becomes 1.
        properties.put("implementationType", implementationType.getValue());

        JSONObject dataJson;
        try {
            dataJson = toSortedJson(properties);

            // implementationType is always present, so data ends up null only when the JSON build
            // throws.
            if (dataJson.length() > 0) data = dataJson;

        } catch (JSONException e) {
            // The failure is only logged at debug level, and the node keeps null data.
            Logger.getInstance().debug(
                "SCSLogOpenMeasurementNode",
                "Error while creating the SCSLogOpenMeasurementNode"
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
        return "openMeasurement";
    }

    /**
     * The fixed integers are what is written to the event data, so they must not change when
     * constants are reordered.
     */
    public enum ImplementationType {
        NATIVE(0),
        WEBVIEW(1);

        private int value;

        ImplementationType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
