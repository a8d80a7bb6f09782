/*
 * A BaseItem that also keeps the url key from a JSON object, empty when the key is absent.
 */
package com.galneno.loop.model;

import org.json.JSONObject;

import app.util.BaseItem;

public class LinkItem extends BaseItem {

    private String url;

    public LinkItem(JSONObject jsonObject,int type,String title) {
        super(type, title);
        url = jsonObject.optString("url");
    }


    public String getUrl() {
        return  url ;
    }

}
