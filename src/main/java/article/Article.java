/*
 * Article data read from a JSON object; the private fields are set only in the constructor and
 * exposed through getters.
 */
package article;

import org.json.JSONObject;

public class Article {
    private String categoryName;
    private String changed;
    private String imageUrl;
    private String nodeId;
    private String title;
    private String type;

    /**
     * Each value comes from optString, so a missing key gives an empty string rather than null or
     * an exception; keys differ from field names, for example nid fills nodeId and img_url fills
     * imageUrl.
     */
    public Article(JSONObject jSONObject) {
        this.nodeId = jSONObject.optString("nid");
        this.title = jSONObject.optString("title");
        this.changed = jSONObject.optString("changed");
        this.type = jSONObject.optString("type");
        this.categoryName = jSONObject.optString("cat_name");
        this.imageUrl = jSONObject.optString("img_url");
    }

    public String getCategoryName() {
        return this.categoryName;
    }

    public String getChanged() {
        return this.changed;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getNodeId() {
        return this.nodeId;
    }

    public String getTitle() {
        return this.title;
    }

    public String getType() {
        return this.type;
    }
}
