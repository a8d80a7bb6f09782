package com.galneno.loop.model;

import org.json.JSONObject;

public class Article2 {
    private String key;
    /**
     * position never comes from JSON; it is 0 until setPosition is called.
     */
    private int position;
    private String changed;
    private String created;
    private String title;
    private String type;
    private String nodeId;
    private String imgUrl;
    private String subDesc;
    private String catName;
    private String bigInMobile;
    /**
     * Row kind in the lists: 0 sponsored, 1 article, 2 ad slot. Separate from the server's type
     * text ("article" or "video_article") that getType returns.
     */
    private int viewType;
    /** "1" shows the article as a large row, anything else ("01") as a small row. */
    private String layoutType = "";

    public Article2(JSONObject object) {
        this.imgUrl = object.optString("img_url");
        this.created = object.optString("created");
        this.changed = object.optString("changed");
        this.title = object.optString("title");
        // nid is kept as a String here, unlike Article, which parses it to int. A missing key
        // gives "".
        this.nodeId = object.optString("nid");
        this.type = object.optString("type");
        this.catName = object.optString("cat_name");
        this.subDesc = object.optString("sub_dec");
        this.bigInMobile = object.optString("field_big_in_mobile_value");
    }

    public String getCategory() {
        return catName;
    }

    public String getDate() {
        return changed;
    }

    /**
     * Key-only constructor: every JSON-derived field stays null, so their getters return null.
     */
    public Article2(String key) {
        this.key = key;
    }

    public int getPosition() {
        return position;
    }

    public String getDescription() {
        return subDesc;
    }

    public String getBigInMobile() {
        return bigInMobile;
    }

    public String getNodeId() {
        return nodeId;
    }

    public String getImageUrl() {
        return imgUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setBigInMobile(String bigInMobile) {
        this.bigInMobile = bigInMobile;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setType(int viewType) {
        setViewType(viewType);
    }

    public String getLayoutType() {
        return layoutType;
    }

    // The list screens name the layout setter differently; all of them set the same value.
    public void setStyle(String layoutType) {
        this.layoutType = layoutType;
    }

    public void setDisplayStyle(String layoutType) {
        this.layoutType = layoutType;
    }

    public void setDisplayCode(String layoutType) {
        this.layoutType = layoutType;
    }

    public void setItemFlag(String layoutType) {
        this.layoutType = layoutType;
    }

    public void setStyleCode(String layoutType) {
        this.layoutType = layoutType;
    }

    /** The list screens call these when the user opens the row; nothing reads that mark. */
    public void markViewed() {
    }

    public void markRead() {
    }

    public void trackClick() {
    }
}
