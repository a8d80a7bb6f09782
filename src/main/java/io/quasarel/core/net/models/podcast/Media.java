/*
 * Extends JsonModel with one optional download_url string. The constructor and addToJson call the
 * superclass first, then handle only that key, which putOpt leaves out when null.
 */
package io.quasarel.core.net.models.podcast;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import models.JsonModel;
import utils.JsonUtils;

@Keep
public final class Media extends JsonModel {
    @Nullable
    public final String downloadUrl;

    Media(@NonNull JSONObject jsonObject) throws JSONException {
        super(jsonObject);
        downloadUrl = JsonUtils.getStringOrNull(jsonObject, "download_url");
    }

    @Override
    public void addToJson(@NonNull JSONObject jsonObject) throws JSONException {
        super.addToJson(jsonObject);

        jsonObject.putOpt("download_url", downloadUrl);
    }
}
