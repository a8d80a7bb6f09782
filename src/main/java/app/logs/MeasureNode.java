/*
 * Builds a "measure" event whose data is the given properties as key-sorted JSON.
 */
package app.logs;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger;

public class MeasureNode extends EventNode {

    @Nullable
    private JSONObject data;

    public MeasureNode(
        @NonNull Map<String, Object> properties
    ) {

        JSONObject dataJson;
        try {
            dataJson = toSortedJson(properties);

            // An empty map leaves data null rather than an empty object, so it compares equal to a
            // failed build.
            if (dataJson.length() > 0) data = dataJson;

        } catch (JSONException e) {
            Logger.getInstance().debug(
                "SCSLogMeasureNode",
                "Error while creating the SCSLogMeasureNode"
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
        return "measure";
    }
}
