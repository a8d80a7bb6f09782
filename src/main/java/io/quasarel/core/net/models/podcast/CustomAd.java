/*
 * Parses an ad campaign record from JSON, with an optional list of promo media, and writes it back
 * under the same keys, so the output of addToJson can be fed to the constructor again. Every parse
 * failure surfaces as JSONException, including a date that DateUtils cannot parse. The media list
 * is built in full first, then passed through Utils.companion.filterPromoLinks before it is
 * stored.
 */
package io.quasarel.core.net.models.podcast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.ParseException;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.DateUtils;
import utils.JsonUtils;
import utils.Utils;

public final class CustomAd {
    @Nullable
    public final String id;
    @Nullable
    public final String campaignName;
    @Nullable
    public final String campaignId;
    @Nullable
    public final String projectId;
    @Nullable
    public final String url;
    @Nullable
    public final Date updatedAt;
    @Nullable
    public final PromoLink[] media;

    CustomAd(@NonNull JSONObject jsonObject) throws JSONException {
        id = JsonUtils.getStringOrNull(jsonObject, "id");
        campaignName = JsonUtils.getStringOrNull(jsonObject, "campaign_name");
        campaignId = JsonUtils.getStringOrNull(jsonObject, "campaign_id");
        projectId = JsonUtils.getStringOrNull(jsonObject, "project_id");
        url = JsonUtils.getStringOrNull(jsonObject, "url");
        // A ParseException is rethrown as JSONException so callers such as PlayerConfig handle one
        // checked exception type for any bad input.
        try {
            updatedAt = DateUtils.parseDate(JsonUtils.getStringOrNull(jsonObject, "updated_at"));
        } catch (ParseException e) {
            throw new JSONException("Date is malformed");
        }
        // optJSONArray yields null both when the key is missing and when its value is not an
        // array, so either case leaves media null rather than empty.
        final JSONArray mediasJsonArray = jsonObject.optJSONArray("media");
        if (mediasJsonArray != null) {
            final int length = mediasJsonArray.length();
            final PromoLink[] extractedMedia = new PromoLink[length];

            for (int i = 0; i < length; i++) {
                // getJSONObject throws JSONException if an element is not an object, which aborts
                // the whole parse.
                extractedMedia[i] = new PromoLink(mediasJsonArray.getJSONObject(i));
            }
            media = Utils.companion.filterPromoLinks(extractedMedia);
        } else {
            media = null;
        }
    }

    public void addToJson(@NonNull JSONObject jsonObject) throws JSONException {
        // putOpt skips null values, so absent optional fields are left out of the output rather
        // than written as JSON null.
        jsonObject.putOpt("id", id);
        jsonObject.putOpt("campaign_name", campaignName);
        jsonObject.putOpt("campaign_id", campaignId);
        jsonObject.putOpt("project_id", projectId);
        jsonObject.putOpt("updated_at", DateUtils.formatDate(updatedAt));
        jsonObject.putOpt("url", url);

        if (media != null) {
            final JSONArray array = new JSONArray();
            for (int i = 0; i < media.length; i++) {
                final JSONObject object = new JSONObject();
                media[i].addToJson(object);
                array.put(i, object);
            }

            jsonObject.put("media", array);
        }
    }
}
