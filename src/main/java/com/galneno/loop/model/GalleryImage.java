package com.galneno.loop.model;

import app.util.BaseItem;

import org.json.JSONObject;

public class GalleryImage extends BaseItem {
    private String imgUrl;
    private String caption;

    public GalleryImage(JSONObject object, int id, String title) {
        super(id, title);
        this.imgUrl = object.optString("img_url");
        // caption holds the JSON "title", separate from the title passed to BaseItem.
        this.caption = object.optString("title");
    }

    public String getCaption() {
        return caption;
    }

    public String getImageUrl() {
        return imgUrl;
    }
}
