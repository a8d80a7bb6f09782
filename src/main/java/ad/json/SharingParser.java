/*
 * Maps a sharing link config to and from JSON: a link, a code, a heading and an optional list of
 * site names.
 */
package ad.json;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import player.controls.SharingConfig;

public class SharingParser {
  public SharingConfig parseLinkConfig(JSONObject json) throws JSONException {
    SharingConfig.LinkConfigBuilder builder = new SharingConfig.LinkConfigBuilder();
    builder.setLink(json.optString("link", null));
    builder.setCode(json.optString("code", null));
    // With no default given, a missing heading becomes an empty string rather than null.
    builder.setHeading(json.optString("heading"));
    JSONArray array = json.optJSONArray("sites");
    // Sites are set only when "sites" is an array. An element that getString rejects throws
    // JSONException out of the method.
    if(array != null) {
      List<String> sites = new ArrayList<>();

      for(int i = 0; i < array.length(); ++i) {
        sites.add(array.getString(i));
      }

      builder.setSites(sites);
    }

    return builder.build();
  }

  public JSONObject toJson(SharingConfig config) {
    JSONObject json = new JSONObject();

    try {
      json.putOpt("link", config.link);
      json.putOpt("code", config.code);
      json.putOpt("heading", config.heading);
      json.putOpt("sites", new JSONArray(config.sites));
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return json;
  }

  public SharingConfig parseLinkConfigFromString(String jsonData) throws JSONException {
    return this.parseLinkConfig(new JSONObject(jsonData));
  }
}
