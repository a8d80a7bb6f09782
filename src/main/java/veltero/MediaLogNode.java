/*
 * Builds, at construction, a JSON record of one media playback: the numeric codes of its type and
 * container, its URL, bitrate, size and duration, plus optional lists of URLs. getData returns
 * that record and getType labels it "media". The object is built once and is not changed
 * afterwards.
 */
package veltero;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.logs.EventNode;
import logging.Logger;

/**
 * Log Node representing the playback of a media
 *
 */
public class MediaLogNode extends EventNode {

    @Nullable
    private JSONObject json = null;

    /**
     * Each constant carries the integer code written under the "type" key, which getValue
     * supplies.
     */
    public enum MediaType {
        NATIVE(0),
        VPAID(1);

        private int value;
        MediaType(int value) { this.value = value; }

        public int getValue() {
            return value;
        }
    }

    /**
     * Same scheme for the "container" key: NONE is written as 0 and VAST as 1.
     */
    public enum MediaContainer {
        NONE(0),
        VAST(1);

        private int value;
        MediaContainer(int val) {
            value = val;
        }
        public int getValue() {
            return value;
        }
    }

    public MediaLogNode(@NonNull MediaType type, @NonNull MediaContainer container, @NonNull String url, long bitrate, long width, long height, long duration, @Nullable List<String> receivedMedias,
            @Nullable List<String> passbacks)
    {
        Map<String, Object> data = new HashMap<>();
        data.put("type", type.getValue());
        data.put("container", container.getValue());
        data.put("url", url);
        data.put("bitrate", bitrate);
        data.put("height", height);
        data.put("width", width);
        data.put("duration", duration);

        // A null or empty list adds no key at all, so the record leaves out "failingMedias" rather
        // than holding an empty array. Its entries come from receivedMedias.
        if(receivedMedias != null && receivedMedias.size() > 0)
        {
            //add failing medias
            JSONArray urls = new JSONArray();
            for(String oneUrl : receivedMedias)
            {
                urls.put(oneUrl);
            }
            data.put("failingMedias", urls);
        }
        // Same rule for passbacks: the "passbacks" key appears only when the list has at least one
        // entry.
        if(passbacks != null && passbacks.size() > 0)
        {
            //add received passbacks
            JSONArray urls = new JSONArray();
            for(String oneUrl : passbacks)
            {
                urls.put(oneUrl);
            }
            data.put("passbacks", urls);
        }

        // On a JSONException or an empty result, json stays null and getData returns null.
        try {
            JSONObject json = toSortedJson(data);
            if (json.length() > 0) {
                this.json = json;
            }
        } catch (JSONException e) {
            Logger.getInstance().debug("SASLogMediaNode", "Error while creating the SASLogMediaNode");
        }
    }

    @Nullable
    @Override
    public JSONObject getData() {
        return json;
    }

    @NonNull
    @Override
    public String getType() {
        return "media";
    }
}
