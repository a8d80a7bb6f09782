/*
 * Builds an AdBreak from JSON text or from an already parsed object. The string entry point parses
 * the text and then delegates, so both entry points follow the same field rules.
 */
package ad.json;

import org.json.JSONException;
import org.json.JSONObject;

import ads.config2.AdBreak;

public class AdBreakJsonParser {
  public AdBreakJsonParser() {
  }

  public AdBreak parseAdBreakFromString(String adbreakData) throws JSONException {
    JSONObject jsonObject = new JSONObject(adbreakData);
    return this.parseAdBreak(jsonObject);
  }

  public AdBreak parseAdBreak(JSONObject jsonObject) throws JSONException {
    String id = jsonObject.optString("id", null);

    Integer item;
    if(jsonObject.has("item")) {
      item = jsonObject.getInt("item");
    } else {
      item = null;
    }

    // breakid and timeoffset are required: getString throws JSONException when either is absent.
    // id and item fall back to null instead.
    String breakid = jsonObject.getString("breakid");

    String timeoffset = jsonObject.getString("timeoffset");

    return new AdBreak(id, item, breakid, timeoffset);
  }
}
