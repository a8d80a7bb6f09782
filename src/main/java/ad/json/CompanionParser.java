/*
 * Builds a CompanionAd from a JSON object and returns null instead of throwing when any required
 * key is missing or has the wrong type.
 */
package ad.json;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ads.CompanionAd;
import ads.CompanionExtras;
import util.JsonHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CompanionParser {

    public static CompanionAd parseCompanion(JSONObject jsonObject) {
        try {
            // click, resource, height and width are required; creativeview is the only optional
            // key.
            String clickThrough = jsonObject.getString("click");
            String resourceUrl = jsonObject.getString("resource");
            CompanionExtras extras = JsonHelper.parseExtras(jsonObject);
            int height = jsonObject.getInt("height");
            int width = jsonObject.getInt("width");
            List<String> creativeViews;
            if (jsonObject.has("creativeview")) {
                creativeViews = new ArrayList<>();
                JSONArray creativeViewsJson = jsonObject.getJSONArray("creativeview");
                for (int i = 0; i < creativeViewsJson.length(); i++) {
                    // Each entry must be a string, or getString throws and the whole companion
                    // becomes null.
                    creativeViews.add(creativeViewsJson.getString(i));
                }
            } else {
                // This is the shared immutable empty list, so callers must not add to it.
                creativeViews = Collections.emptyList();
            }
            return new CompanionAd(clickThrough, height, width, resourceUrl, extras, creativeViews);

        } catch (JSONException e) {
            return null;
        }
    }
}
