/*
 * Wraps one JSON feed entry as a BaseItem. The given type and title go to the superclass
 * constructor, and the entry's own fields are copied from the JSON keys type, nid, title,
 * username, img_url and cat_name.
 */
package com.galneno.loop.model;

import org.json.JSONObject;

import app.util.BaseItem;

public class FeedItem extends BaseItem{

    private String type2;
    private int nid;
    private String title2;
    private String username;
    private String imgUrl;
    private String catName;


    public  FeedItem(JSONObject jsonObject,int type,String title) {
        super(type, title);
        type2 = jsonObject.optString("type");
        // optInt gives 0 when nid is missing or not numeric.
        nid = jsonObject.optInt("nid");
        title2 = jsonObject.optString("title");
        username = jsonObject.optString("username");
        imgUrl = jsonObject.optString("img_url");
        catName = jsonObject.optString("cat_name");

    }

    /**
     * Returns the JSON type value, not the title passed to the constructor and not title2.
     */
    @Override
    public String getTitle() {
        return type2;
    }


    public String getCatName() {
        return catName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getNid() {
        return nid;
    }

    public String getTitle2() {
        return title2;
    }

    public String getUsername() {
        return username;
    }
}
