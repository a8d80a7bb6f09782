/*
 * Converts media sources between JSON and MediaSource2. parseTrack reads the file, label, flag,
 * headers and track kind, taking the kind from an explicit "type" when TrackTypeResolver knows it
 * and otherwise from the file. toJson writes the same keys back, and typeToString produces the
 * lowercase type name.
 */
package ad.json;

import androidx.annotation.Nullable;

import app.playlist.MediaSource2;
import app.playlist.TrackKind;
import util.TrackTypeResolver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackParser {
  /**
   * Unlike the playlist item list parser, a single bad entry fails the whole list with
   * JSONException.
   */
  public List<MediaSource2> parseList(JSONArray jsonArray) throws JSONException {
    if (jsonArray == null) {
      return null;
    }
    List<MediaSource2> mediaSources = new ArrayList<>();

    for (int i = 0; i < jsonArray.length(); ++i) {
      mediaSources.add(parseTrack(jsonArray.getJSONObject(i)));
    }

    return mediaSources;
  }

  public MediaSource2 parse(String json) throws JSONException {
    return parseTrack(new JSONObject(json));
  }

  public MediaSource2 parseTrack(JSONObject jsonTrack) throws JSONException {
    // "file" is required and throws when absent; the label defaults to null and the flag to false.
    String file = jsonTrack.getString("file");
    String label = jsonTrack.optString("label", null);
    boolean defaultTrack = jsonTrack.optBoolean("default", false);
    TrackKind trackKind;
    // Map the type string to a track kind
    if (jsonTrack.has("type")) {
      // Upper-casing with Locale.US keeps the lookup independent of the device locale, so lower-
      // and upper-case names are looked up alike.
      trackKind = TrackTypeResolver.typeFromName(jsonTrack.getString("type").toUpperCase(Locale.US));
      if (trackKind == null) {
        // Fall back to resolving it from the file
        trackKind = TrackTypeResolver.typeFromFile(file);
      }
    } else {
      trackKind = TrackTypeResolver.typeFromFile(file);
    }

    // Header values are read with getString; an "httpheaders" value that is not an object throws.
    Map<String, String> httpHeaders = null;
    if (jsonTrack.has("httpheaders")) {
      httpHeaders = new HashMap<>();
      JSONObject headersObject = jsonTrack.getJSONObject("httpheaders");
      Iterator<String> keys = headersObject.keys();
      while (keys.hasNext()) {
        String key = keys.next();
        String value = headersObject.getString(key);
        httpHeaders.put(key, value);
      }
    }

    return new MediaSource2.MediaSourceBuilder()
        .file(file)
        .label(label)
        .drm(defaultTrack)
        .type(trackKind)
        .params(httpHeaders)
        .build();
  }

  public JSONObject toJson(MediaSource2 mediaSource2) {
    JSONObject jsonMediaSource = new JSONObject();

    try {
      jsonMediaSource.putOpt("file", mediaSource2.getFile());
      jsonMediaSource.putOpt("label", mediaSource2.getLabel());
      jsonMediaSource.put("default", mediaSource2.isDrm());
      jsonMediaSource.putOpt("type", typeToString(mediaSource2.getType()));

      // JSONObject.put with a null value removes the key, so a source without headers ends up with
      // no "httpheaders" entry.
      if (mediaSource2.getParams() != null) {
        jsonMediaSource.put("httpheaders", new JSONObject(mediaSource2.getParams()));
      } else {
        jsonMediaSource.put("httpheaders", null);
      }
    } catch (JSONException ex) {
      ex.printStackTrace();
    }

    return jsonMediaSource;
  }

  public JSONArray toJsonArray(List<MediaSource2> mediaSources) {
    if (mediaSources == null) {
      return null;
    }

    JSONArray mediaSourcesJsonArray = new JSONArray();

    for (MediaSource2 mediaSource2 : mediaSources) {
      mediaSourcesJsonArray.put(toJson(mediaSource2));
    }

    return mediaSourcesJsonArray;
  }

  @Nullable
  public String typeToString(TrackKind trackKind) {
    // Lower-cases with Locale.US, the inverse of the upper-casing in parseTrack; a null kind gives
    // null, which putOpt in toJson leaves out.
    return trackKind != null ? trackKind.toString().toLowerCase(Locale.US) : null;
  }
}
