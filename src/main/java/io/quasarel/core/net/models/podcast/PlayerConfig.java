/*
 * Carries a player configuration parsed from one JSON object and written back under the same keys.
 * The nested GtagSettings, Podcast and CustomAd objects use their own constructors and addToJson
 * methods. It is Parcelable by way of that JSON: writeToParcel stores addToJson's output as a
 * single string, and CREATOR reads the string back and runs the JSON constructor. The podcast must
 * be parsed before the custom ad, because the podcast's ad-disabled flag decides whether the ad is
 * read at all. addToJson checks the same flag again before writing the ad.
 */
package io.quasarel.core.net.models.podcast;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import utils.JsonUtils;

public final class PlayerConfig implements Parcelable {
    public final String apiKey;
    public final long projectId;
    public final boolean isIframe;
    public final String player;
    public final String skBackend;
    public final String renderNode;
    @Nullable
    public final GtagSettings gtagSettings;
    @Nullable
    public final String projectCampaignId;
    @Nullable
    public final String podcastUrl;
    public final long publisherId;
    @Nullable
    public final String publisher;
    @Nullable
    public final String publisherLogo;
    @ColorInt
    @Nullable
    public final Integer publisherColor;
    @ColorInt
    @Nullable
    public final Integer publisherBgColor;
    public final String language;
    public final Podcast podcast;
    @Nullable
    public final CustomAd customAdMedia;
    public final String articleUrl;
    @Nullable
    public final String feedbackUrl;
    @Nullable
    public final String message;
    public final boolean isAmp;
    @Nullable
    public final String vastAdTag;
    public final boolean withDownloadButton;
    @Nullable
    public final String featureFlags;

    /**
     * 添加元素至json中
     *
     * @param jsonObject jsonObject对象
     */
    public void addToJson(@NonNull JSONObject jsonObject) throws JSONException {
        jsonObject.put("apiKey", apiKey);
        jsonObject.put("projectId", projectId);
        jsonObject.put("isIframe", isIframe);
        jsonObject.put("player", player);
        jsonObject.put("skBackend", skBackend);
        jsonObject.put("renderNode", renderNode);

        // Matches the constructor's rule, so a serialized config carries no ad for a podcast whose
        // ads are disabled, and parsing it again yields the same customAdMedia.
        if (customAdMedia != null && !podcast.isAdDisabled) {
            final JSONObject object = new JSONObject();
            customAdMedia.addToJson(object);
            jsonObject.put("customAdMedia", object);
        }

        if (gtagSettings != null) {
            final JSONObject object = new JSONObject();
            gtagSettings.addToJson(object);
            jsonObject.put("gtagSettings", object);
        }

        jsonObject.putOpt("projectCampaignId", projectCampaignId);
        jsonObject.putOpt("podcastUrl", podcastUrl);
        jsonObject.put("publisherId", publisherId);
        jsonObject.putOpt("publisher", publisher);
        jsonObject.putOpt("publisherLogo", publisherLogo);
        // Colors are written only when present, and getColorOrNull reads the same keys back in the
        // constructor.
        if (publisherColor != null) {
            JsonUtils.putColor(jsonObject, "publisherColor", publisherColor);
        }
        if (publisherBgColor != null) {
            JsonUtils.putColor(jsonObject, "publisherBgColor", publisherBgColor);
        }
        jsonObject.put("language", language);

        final JSONObject podcastJsonObject = new JSONObject();
        podcast.addToJson(podcastJsonObject);
        jsonObject.put("podcast", podcastJsonObject);

        jsonObject.putOpt("articleUrl", articleUrl);
        jsonObject.putOpt("feedbackUrl", feedbackUrl);
        jsonObject.putOpt("message", message);
        jsonObject.put("isAmp", isAmp);
        jsonObject.putOpt("vastAdTag", vastAdTag);
        jsonObject.put("withDownloadButton", withDownloadButton);
        jsonObject.putOpt("featureFlags", featureFlags);
    }

    @Override
    public int describeContents() {
        // Zero because the parcel holds only a string and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // The whole config is flattened to JSON text, so the parcel layout is whatever addToJson
        // emits. Any field added here must also be read by the JSON constructor, or it is lost
        // across the parcel.
        JSONObject jsonObject = new JSONObject();
        try {
            addToJson(jsonObject);
        } catch (JSONException e) {
            // writeToParcel cannot declare JSONException, so failures become an unchecked
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
        dest.writeString(jsonObject.toString());
    }

    public PlayerConfig(@NonNull JSONObject jsonObject) throws JSONException {

        // Keys read with getString, getLong, getBoolean or getJSONObject are required: a missing
        // key or a wrong type throws JSONException and no config is built.
        apiKey = jsonObject.getString("apiKey");
        projectId = jsonObject.getLong("projectId");
        isIframe = jsonObject.getBoolean("isIframe");
        player = jsonObject.getString("player");
        skBackend = jsonObject.getString("skBackend");
        renderNode = jsonObject.getString("renderNode");
        // has() checks only that the key exists, so a present key whose value is not an object
        // still makes getJSONObject throw.
        gtagSettings = jsonObject.has("gtagSettings")
                ? new GtagSettings(jsonObject.getJSONObject("gtagSettings"))
                : null;
        projectCampaignId = JsonUtils.getStringOrNull(jsonObject, "projectCampaignId");
        podcastUrl = JsonUtils.getStringOrNull(jsonObject, "podcastUrl");
        publisherId = jsonObject.getLong("publisherId");
        publisher = JsonUtils.getStringOrNull(jsonObject, "publisher");
        publisherLogo = JsonUtils.getStringOrNull(jsonObject, "publisherLogo");
        publisherColor = JsonUtils.getColorOrNull(jsonObject, "publisherColor");
        publisherBgColor = JsonUtils.getColorOrNull(jsonObject, "publisherBgColor");
        language = jsonObject.getString("language");
        podcast = new Podcast(jsonObject.getJSONObject("podcast"));
        // Ad should be disabled if ad_disabled equal to true, or not specified
        if (!podcast.isAdDisabled) {
            customAdMedia = jsonObject.has("customAdMedia")
                    ? new CustomAd(jsonObject.getJSONObject("customAdMedia"))
                    : null;
        } else {
            // For example, a podcast object without ad_disabled gives isAdDisabled true, so this
            // branch runs and any customAdMedia in the input is ignored.
            customAdMedia = null;
        }

        articleUrl = jsonObject.getString("articleUrl");
        feedbackUrl = JsonUtils.getStringOrNull(jsonObject, "feedbackUrl");
        message = JsonUtils.getStringOrNull(jsonObject, "message");
        isAmp = jsonObject.getBoolean("isAmp");
        vastAdTag = JsonUtils.getStringOrNull(jsonObject, "vastAdTag");
        withDownloadButton = jsonObject.getBoolean("withDownloadButton");
        featureFlags = JsonUtils.getStringOrNull(jsonObject, "featureFlags");
    }

    private PlayerConfig(@NonNull Parcel in) throws JSONException {
        // Reads back the single string written by writeToParcel and reuses the JSON constructor,
        // so both paths apply the same required-key checks.
        this(new JSONObject(in.readString()));
    }

    public static final Creator<PlayerConfig> CREATOR = new Creator<PlayerConfig>() {
        @Override
        public PlayerConfig createFromParcel(@NonNull Parcel source) {
            try {
                return new PlayerConfig(source);
            } catch (JSONException e) {
                // createFromParcel cannot throw checked exceptions, so malformed JSON from the
                // parcel is rethrown unchecked.
                throw new IllegalStateException(e);
            }
        }

        @Override
        public PlayerConfig[] newArray(int size) {
            // Returns an array of nulls of the requested size, as the Parcelable contract expects.
            return new PlayerConfig[size];
        }
    };
}
