/*
 * Holds the gtag settings read from a JSON object and writes them back under the same keys. The id
 * key is required, and getString throws JSONException without it. enableSendPageViews is false
 * when absent, and pId is optional and left out of the output when null.
 */
package io.quasarel.core.net.models.podcast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import utils.JsonUtils;

public final class GtagSettings {
    public final String id;
    public final boolean enableSendPageViews;
    @Nullable
    public final String propertyId;

    GtagSettings(@NonNull JSONObject jsonObject) throws JSONException {
        id = jsonObject.getString("id");
        enableSendPageViews = jsonObject.optBoolean("enableSendPageViews");
        propertyId = JsonUtils.getStringOrNull(jsonObject, "pId");
    }

    public void addToJson(@NonNull JSONObject jsonObject) throws JSONException {
        jsonObject.put("id", id);
        jsonObject.put("enableSendPageViews", enableSendPageViews);
        jsonObject.putOpt("pId", propertyId);
    }
}
