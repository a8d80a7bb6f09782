/*
 * Vote record built from JSON plus an id and title for BaseItem. It keeps the "chid" and "pid"
 * numbers, which are 0 when missing, and the "hostname" text.
 */
package com.galneno.loop.model;

import org.json.JSONObject;

import app.util.BaseItem;

public class UserVote extends BaseItem {
    private int channelId;
    private int parentId;
    private String hostname;

    public UserVote(JSONObject object, int id, String title) {
        super(id, title);
        this.channelId = object.optInt("chid");
        this.parentId = object.optInt("pid");
        this.hostname = object.optString("hostname");
    }

    public int getChannelId() {
        return channelId;
    }

    public int getParentId() {
        return parentId;
    }
}
