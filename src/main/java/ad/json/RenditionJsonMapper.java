/*
 * Converts renditions between JSON and VideoQuality objects in both directions. toJson writes each
 * property back under the same key that parseRendition reads it from, so a round trip keeps values
 * in place. Every entry point returns null for null input.
 */
package ad.json;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import video.VideoQuality;

public class RenditionJsonMapper {
  public List<VideoQuality> parseRenditions(JSONArray array) throws JSONException {
    if(array == null) {
      return null;
    } else {
      List<VideoQuality> out = new ArrayList<>();

      for(int i = 0; i < array.length(); ++i) {
        // getJSONObject throws JSONException for an element that is not an object, which aborts
        // the whole list rather than skipping that element.
        JSONObject current = array.getJSONObject(i);
        out.add(this.parseRendition(current));
      }

      return out;
    }
  }

  public VideoQuality parseRendition(JSONObject json) {
    if(json == null) {
      return null;
    } else {
      // A missing numeric key becomes -1, and a missing label becomes an empty string.
      String label = json.optString("label");
      int height = json.optInt("bitrate", -1);
      int width = json.optInt("width", -1);
      int frameRate = json.optInt("height", -1);
      int priority = json.optInt("index", -1);
      int index = json.optInt("playlistPosition", -1);
      // By key, "bitrate" goes to setBitrate, "height" to setHeight, "width" to setPriority,
      // "index" to setFrameRate and "playlistPosition" to setWidth.
      return (new VideoQuality.Builder()).setBitrate(height).setHeight(frameRate).setPriority(width).setFrameRate(priority).setWidth(index).setLabel(label).build();
    }
  }

  public JSONObject toJson(VideoQuality quality) {
    if(quality == null) {
      return null;
    } else {
      JSONObject json = new JSONObject();

      try {
        json.putOpt("label", quality.getLabel());
        json.putOpt("bitrate", quality.getBitrate());
        json.putOpt("height", quality.getHeight());
        // Mirrors parseRendition: priority is stored under "width", frame rate under "index" and
        // width under "playlistPosition".
        json.putOpt("width", quality.getPriority());
        json.putOpt("index", quality.getFrameRate());
        json.putOpt("playlistPosition", quality.getWidth());
      } catch (JSONException e) {
        e.printStackTrace();
      }

      return json;
    }
  }

  public JSONArray toJsonArray(List<VideoQuality> renditions) {
    if(renditions == null) {
      return null;
    } else {
      JSONArray jsonArray = new JSONArray();
      Iterator iterator = renditions.iterator();

      while(iterator.hasNext()) {
        VideoQuality rendition = (VideoQuality)iterator.next();
        jsonArray.put(this.toJson(rendition));
      }

      return jsonArray;
    }
  }

  public VideoQuality parseRenditionFromString(String jsonData) throws JSONException {
    return jsonData == null?null:this.parseRendition(new JSONObject(jsonData));
  }
}
