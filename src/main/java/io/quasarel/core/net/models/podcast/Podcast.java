/*
 * Parses one podcast record from JSON and keeps its filtered list of media and their combined
 * duration. It writes the fields back under the same keys. The ad_disabled flag is true when
 * absent, and PlayerConfig reads it to decide whether a custom ad is parsed or written.
 * canBePlayed uses the stored media list to tell whether the first media item has finished
 * processing.
 */
package io.quasarel.core.net.models.podcast;

import android.util.Log;

import androidx.annotation.Keep;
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

@Keep
public final class Podcast {
    /**
     * Log tag for the debug message emitted while media are filtered.
     */
    private static final String TAG = "Podcast";

    public final String id;
    public final long podcastId;
    public final String url;
    @Nullable
    public final String shareUrl;
    @Nullable
    public final String shareVersion;
    @Nullable
    public final String imageUrl;
    @Nullable
    public final String title;
    @Nullable
    public final String author;
    @Nullable
    public final String summary;
    @Nullable
    public final String body;
    @Nullable
    public final Date publishedAt;
    public final String state;
    @Nullable
    public final String nextPodcastExternalId;
    public final boolean isAdDisabled;
    @Nullable
    public final Media[] medias;

    /**
     * 所有音频讯息的总时长
     */
    public final double durationSec;

    Podcast(@NonNull JSONObject jsonObject) throws JSONException {
        id = jsonObject.getString("id");
        podcastId = jsonObject.getLong("podcast_id");
        url = jsonObject.getString("url");

        shareUrl = JsonUtils.getStringOrNull(jsonObject, "share_url");
        shareVersion = JsonUtils.getStringOrNull(jsonObject, "share_version");
        imageUrl = JsonUtils.getStringOrNull(jsonObject, "image");

        title = JsonUtils.getStringOrNull(jsonObject, "title");
        author = JsonUtils.getStringOrNull(jsonObject, "author");
        summary = JsonUtils.getStringOrNull(jsonObject, "summary");
        body = JsonUtils.getStringOrNull(jsonObject, "body");

        try {
            publishedAt = DateUtils.parseDate(JsonUtils.getStringOrNull(jsonObject, "published_at"));
        } catch (ParseException e) {
            throw new JSONException("Date is malformed");
        }

        state = jsonObject.getString("state");
        nextPodcastExternalId = JsonUtils.getStringOrNull(jsonObject, "next_podcast_external_id");
        // optBoolean with a default of true means a missing or non-boolean ad_disabled value also
        // disables ads.
        isAdDisabled = jsonObject.optBoolean("ad_disabled", true);

        // A missing or non-array media key leaves medias null and durationSec zero, while an empty
        // array still goes through the filter.
        final JSONArray mediasJsonArray = jsonObject.optJSONArray("media");
        if (mediasJsonArray != null) {
            final int length = mediasJsonArray.length();
            final Media[] extractedMedia = new Media[length];

            for (int i = 0; i < length; i++) {
                extractedMedia[i] = new Media(mediasJsonArray.getJSONObject(i));
            }

            Log.d(TAG, "Filter all medias for Podcast id = " + id);
            // The duration is summed only over the media that the filter keeps, so dropped items
            // do not count toward durationSec.
            final Media[] filteredMedias = Utils.companion.filterMedias(extractedMedia);

            medias = new Media[filteredMedias.length];

            double accumulatedDuration = 0;

            // Copies each filtered item into a fresh array while summing. For example, two kept
            // media of 30.0 and 45.5 seconds give a durationSec of 75.5.
            for (int i = 0; i < filteredMedias.length; i++) {
                final Media media = filteredMedias[i];

                accumulatedDuration += media.durationSec;
                medias[i] = media;
            }

            durationSec = accumulatedDuration;

        } else {
            durationSec = 0;
            medias = null;
        }
    }

    public void addToJson(@NonNull JSONObject jsonObject) throws JSONException {
        jsonObject.put("id", id);
        jsonObject.put("podcast_id", podcastId);
        jsonObject.put("url", url);

        jsonObject.putOpt("share_url", shareUrl);
        jsonObject.putOpt("share_version", shareVersion);
        jsonObject.putOpt("image", imageUrl);

        jsonObject.putOpt("title", title);
        jsonObject.putOpt("author", author);
        jsonObject.putOpt("summary", summary);
        jsonObject.putOpt("body", body);

        // publishedAt may be null; putOpt leaves the key out if formatDate returns null, and
        // otherwise the date is written as text.
        jsonObject.putOpt("published_at", DateUtils.formatDate(publishedAt));

        jsonObject.put("state", state);
        jsonObject.putOpt("next_podcast_external_id", nextPodcastExternalId);

        // Always written, so parsing the output again keeps the flag exactly instead of falling
        // back to the default of true.
        jsonObject.put("ad_disabled", isAdDisabled);

        if (medias != null) {
            final JSONArray array = new JSONArray();
            for (int i = 0; i < medias.length; i++) {
                final JSONObject object = new JSONObject();
                medias[i].addToJson(object);
                array.put(i, object);
            }

            jsonObject.put("media", array);
        }
    }

    /**
     * Checks only the first media item, comparing its state to processed without regard to case,
     * so later items do not affect the result.
     */
    public boolean canBePlayed() {
        // Sure if medias == null playable == false
        if (medias == null || medias.length <= 0) {
            return false;
        }

        return medias[0].state.equalsIgnoreCase("processed");
    }
}
