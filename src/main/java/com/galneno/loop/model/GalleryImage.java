package com.galneno.loop.model;

import app.util.BaseItem;

import org.json.JSONObject;

public class GalleryImage extends BaseItem {
    private String imgUrl;
    private String title3;

    public GalleryImage(JSONObject object, int id, String title) {
        super(id, title);
        this.imgUrl = object.optString("img_url");
        // title3 holds the JSON "title", separate from the title passed to BaseItem.
        this.title3 = object.optString("title");
    }

    public String getCaption() {
        return title3;
    }

    public String getImageUrl() {
        return imgUrl;
    }
}
