/*
 * Converts ad settings between JSON and AdSettings: parse and fromJson read eight named keys into
 * the constructor, and toJson writes the object's fields back under the same eight keys.
 */
package ad.json;

import app.ads.AdSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class ImaSettingsJsonParser {
  public AdSettings parse(String json) throws JSONException {
    return fromJson(new JSONObject(json));
  }

  /**
   * Null input gives null; each absent key falls back to null, 0 or false, so an empty object
   * yields settings with every value at its default.
   */
  public AdSettings fromJson(JSONObject json) {
    if (json == null) {
      return null;
    }
    return new AdSettings(
        json.optString("ppid", null),
        json.optInt("maxRedirects", 0),
        json.optString("language", null),
        json.optBoolean("doesRestrictToCustomPlayer", false),
        json.optString("playerType", null),
        json.optString("playerVersion", null),
        json.optBoolean("autoPlayAdBreaks", false),
        json.optBoolean("isDebugMode", false));
  }

  public JSONObject toJson(AdSettings settings) {
    JSONObject jsonImaSettings = new JSONObject();

    // putOpt leaves out any key whose value is null.
    try {
      jsonImaSettings.putOpt("autoPlayAdBreaks", settings.skippable);
      jsonImaSettings.putOpt("language", settings.clientId);
      jsonImaSettings.putOpt("maxRedirects", settings.priority);
      jsonImaSettings.putOpt("playerType", settings.contentType);
      jsonImaSettings.putOpt("playerVersion", settings.language);
      jsonImaSettings.putOpt("ppid", settings.label);
      jsonImaSettings.putOpt("isDebugMode", settings.muted);
      jsonImaSettings.putOpt("doesRestrictToCustomPlayer", settings.enabled);
    } catch (JSONException ex) {
      ex.printStackTrace();
    }

    return jsonImaSettings;
  }
}
