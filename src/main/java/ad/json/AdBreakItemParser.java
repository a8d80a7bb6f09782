/*
 * Turns one ad break JSON object into an AdBreakItem by reading item, breakid, tags and offset in
 * that order. Reading stops at the first missing or mistyped key and prints the exception. The
 * item is still built, so fields read before the failure keep their values and the rest keep their
 * starting defaults.
 */
package ad.json;

import java.util.ArrayList;

import adbreaks.AdBreakItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdBreakItemParser {
    public AdBreakItem parseItem(JSONObject item) {
        int itemInt = -1;
        String breakId = "";
        String offsetStr = "";
        ArrayList<String> tagArray = new ArrayList<String>();

        try {
            itemInt = item.getInt("item");
            breakId = item.getString("breakid");
            JSONArray tags = item.getJSONArray("tags");
            offsetStr = item.getString("offset");
            for (int i = 0; i < tags.length(); i++) {
                String str = tags.getString(i);
                tagArray.add(str);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new AdBreakItem(itemInt, breakId, tagArray, offsetStr);
    }
}
