/*
 * Turns an array of schedule entries into AdTracker objects. Each tracker holds an optional type,
 * an optional offset and an AdBreak that AdBreakJsonParser parses from the entry's vmap string.
 */
package ad.json;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ads.config2.AdBreak;
import ads.config2.AdTracker;

public class AdScheduleJsonParser {
  public AdScheduleJsonParser() {
  }

  public List<AdTracker> parseAdSchedule(JSONArray adscheduleArray) {
    ArrayList<AdTracker> adTrackers = new ArrayList();

    for(int i = 0; i < adscheduleArray.length(); ++i) {
      JSONObject adScheduleJson;
      // An entry that is not an object, or whose vmap fails to parse, is printed and skipped, so
      // the list can be shorter than the array. For example, three entries with one bad vmap give
      // two trackers.
      try {
        adScheduleJson = adscheduleArray.getJSONObject(i);
        AdTracker adTracker = this.parseAdScheduleEntry(adScheduleJson);
        adTrackers.add(adTracker);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    return adTrackers;
  }

  public AdTracker parseAdScheduleEntry(JSONObject jsonObject) throws JSONException {
    String type;
    if(jsonObject.has("type")) {
      type = jsonObject.optString("type", (String)null);
    } else {
      type = null;
    }

    String offset;
    if(jsonObject.has("offset")) {
      offset = jsonObject.optString("offset", (String)null);
    } else {
      offset = null;
    }

    String vmap;
    if(jsonObject.has("vmap")) {
      // vmap holds JSON text rather than a nested object, and that text is parsed a second time
      // below.
      vmap = jsonObject.getString("vmap");
    } else {
      vmap = null;
    }

    AdBreak vmapObj;
    if(vmap != null) {
      AdBreakJsonParser adBreakJsonObject = new AdBreakJsonParser();
      vmapObj = adBreakJsonObject.parseAdBreakFromString(vmap);
    } else {
      vmapObj = null;
    }

    return new AdTracker(type, offset, vmapObj);
  }
}
