/*
 * Reads and writes a related-media config as JSON. Parsing can put a media id into the file URL,
 * while parseMediaConfig and the string variant pass no id and keep the URL as given.
 */
package ad.json;

import org.json.JSONException;
import org.json.JSONObject;

import player.controls.RelatedConfig;

public class RelatedParser {
    public RelatedConfig parseMediaConfigWithId(JSONObject json, String mediaId) {
        RelatedConfig.MediaConfigBuilder builder = new RelatedConfig.MediaConfigBuilder();
        String url = json.optString("file", null);
        if(url != null) {
            // replace the "mediaid" placeholder in the file url with the given id
            int index = url.toLowerCase().indexOf("mediaid");
            // Matching ignores case but replaces only the first occurrence. For example, file
            // "feeds/MEDIAID.json" with id "abc" becomes "feeds/abc.json", and a null id leaves
            // the URL untouched.
            if(index >= 0 && mediaId != null) {
                String tmpg = url.substring(0, index);
                tmpg = tmpg + mediaId;
                tmpg = tmpg + url.substring(index + "mediaid".length());
                url = tmpg;
            }
        }

        builder.setFile(url);
        builder.setOnComplete(json.optString("oncomplete", null));
        builder.setOnClick(json.optString("onclick", null));
        builder.setAutoplayMessage(json.optString("autoplaymessage", null));
        // The timer is set only when the key exists, so a missing key leaves the builder
        // untouched. The default 10 applies only when the stored value can't be read as an int.
        if(json.has("autoplaytimer")) {
            builder.setAutoplayTimer(json.optInt("autoplaytimer", 10));
        }

        return builder.build();
    }

    public JSONObject toJson(RelatedConfig config) {
        JSONObject json = new JSONObject();

        try {
            // putOpt skips null values, so a field that is null produces no key.
            json.putOpt("file", config.file);
            json.putOpt("oncomplete", config.onComplete);
            json.putOpt("onclick", config.onClick);
            json.putOpt("autoplaytimer", config.autoplayTimer);
            json.putOpt("autoplaymessage", config.autoplayMessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    public RelatedConfig parseMediaConfigFromString(String jsonData) throws JSONException {
        return this.parseMediaConfig(new JSONObject(jsonData));
    }

    public RelatedConfig parseMediaConfig(JSONObject json) {
        return this.parseMediaConfigWithId(json, null);
    }
}
