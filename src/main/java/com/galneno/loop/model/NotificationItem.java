package com.galneno.loop.model;

import org.json.JSONObject;

public class NotificationItem {
    String title;
    String changed;
    String type;
    String catName;
    String imgUrl;
    int nodeId;
    String subDesc;
    String userId;
    String domain;
    String extra;

    /**
     * extra is never read from JSON and stays null until setExtra is called. domain and userId are
     * parsed but have no getters here.
     */
    public NotificationItem(JSONObject object) {
        // A missing or non-numeric nid gives 0.
        this.nodeId = object.optInt("nid");
        this.title = object.optString("title");
        this.changed = object.optString("changed");
        this.type = object.optString("type");
        this.catName = object.optString("cat_name");
        this.imgUrl = object.optString("img_url");
        this.subDesc = object.optString("sub_dec");
        this.domain = object.optString("domain");
        this.userId = object.optString("user_id");
    }

    public String getCatName() {
        return catName;
    }

    public String getChanged() {
        return changed;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getNodeId() {
        return nodeId;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getSubDesc() {
        return subDesc;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
