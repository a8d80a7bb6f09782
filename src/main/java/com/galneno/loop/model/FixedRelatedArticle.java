/*
 * Read-only summary of a related article parsed from JSON. Missing keys give empty strings or 0.
 */
package com.galneno.loop.model;

import org.json.JSONObject;

public class FixedRelatedArticle {
    private String changedAt;
    private String title;
    private int nodeId;
    private String changedDate;
    private String type;
    private String imgUrl;
    private String catName;

    public FixedRelatedArticle(JSONObject object) {
        // changedAt and changedDate both come from the "changed" key, so they always hold the same
        // text; getChangedDate returns it.
        this.changedAt = object.optString("changed");
        this.title = object.optString("title");
        // optInt gives 0 when "nid" is missing or not numeric.
        this.nodeId = object.optInt("nid");
        this.changedDate = object.optString("changed");
        this.type = object.optString("type");
        this.imgUrl = object.optString("img_url");
        this.catName = object.optString("cat_name");
    }

    public String getCatName() {
        return catName;
    }

    public String getChangedDate() {
        return changedDate;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getNodeId() {
        return nodeId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
