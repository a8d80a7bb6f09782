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
    /** "Today" or "Most Recent" in the notification list; null in the other lists. */
    String headerTitle;

    /**
     * extra is never read from JSON and stays null until setExtra is called (getArticleUrl returns
     * it). domain and userId are parsed but have no getters here.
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

    public String getCategory() {
        return catName;
    }

    public String getDate() {
        return changed;
    }

    public String getImageUrl() {
        return imgUrl;
    }

    public int getNodeId() {
        return nodeId;
    }

    public String getArticleUrl() {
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

    /** The node id as text, for intents and local rows. */
    public String getId() {
        return String.valueOf(nodeId);
    }

    public int getNid() {
        return nodeId;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    /** The section header where one was set, else the category shown on the row. */
    public String getLabel() {
        return headerTitle != null ? headerTitle : catName;
    }
}
