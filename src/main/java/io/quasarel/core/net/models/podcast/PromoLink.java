/*
 * Extends JsonModel with three optional strings, title, logo and promo_link, and is used for the
 * media entries of a CustomAd. The constructor and addToJson let the superclass handle its fields
 * first, then read or write these keys. putOpt leaves out any key whose value is null.
 */
package io.quasarel.core.net.models.podcast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import models.JsonModel;
import utils.JsonUtils;

public final class PromoLink extends JsonModel {
    @Nullable
    public final String title;
    @Nullable
    public final String logo;
    @Nullable
    public final String promoLink;

    PromoLink(@NonNull JSONObject jsonObject) throws JSONException {
        super(jsonObject);

        title = JsonUtils.getStringOrNull(jsonObject, "title");
        logo = JsonUtils.getStringOrNull(jsonObject, "logo");
        promoLink = JsonUtils.getStringOrNull(jsonObject, "promo_link");
    }

    @Override
    public void addToJson(@NonNull JSONObject jsonObject) throws JSONException {
        super.addToJson(jsonObject);
        jsonObject.putOpt("title", title);
        jsonObject.putOpt("logo", logo);
        jsonObject.putOpt("promo_link", promoLink);
    }
}
