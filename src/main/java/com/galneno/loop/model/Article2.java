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

    public String getCatName() {
        return catName;
    }

    public String getChanged() {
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

    public String getSubDesc() {
        return subDesc;
    }

    public String getBigInMobile() {
        return bigInMobile;
    }

    public String getNodeId() {
        return nodeId;
    }

    public String getImgUrl() {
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
}
