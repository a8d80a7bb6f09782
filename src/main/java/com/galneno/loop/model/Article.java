/*
 * Parses one full article JSON object into fields read through getters. Each value comes from
 * optString or optInt, so a missing key gives an empty string or 0 instead of an exception. Only
 * the body can change after construction, through setBody.
 */
package com.galneno.loop.model;

import org.json.JSONObject;

public class Article {

    private String changed;
    private String created;
    private String title;
    private String type;
    private String readingTime;
    private String thumbnailAlt;
    private String catName;
    private String body;
    private String username;
    private String sponsoredBy;
    private String keywordTargeting;
    private int commentStatus;
    private int newsUpdate;
    private int nodeId;
    private String imgUrl;
    private String videoUrl;
    private String subDesc;
    private String alias;
    private int catId;

    private String commentHost;

    /**
     * JSON keys differ from field names, for example subDesc from "sub_dec" and readingTime from
     * "reaing_time". A key spelled otherwise in the data leaves the field as an empty string.
     */
    public Article(JSONObject object) {
        if (object.optString("title") != null) {
            this.title = object.optString("title");
        } else {
            this.title = "";
        }
        this.changed = object.optString("changed");
        this.created = object.optString("created");
        this.type = object.optString("type");
        this.readingTime = object.optString("reaing_time");
        this.thumbnailAlt = object.optString("field_feature_thumbnail_alt");
        this.catName = object.optString("cat_name");
        // optInt also turns numeric strings into numbers. A missing or non-numeric "nid",
        // "comment_status", "field_news_update_value" or "cat_id" gives 0.
        this.nodeId = object.optInt("nid");
        this.body = object.optString("body_value");
        this.username = object.optString("username");
        this.commentStatus = object.optInt("comment_status");
        this.sponsoredBy = object.optString("field_sponsored_by_value");
        this.keywordTargeting = object.optString("field_keyword_targeting_value");
        this.imgUrl = object.optString("img_url");
        this.videoUrl = object.optString("video_url");
        this.subDesc = object.optString("sub_dec");
        this.alias = object.optString("alias");
        this.commentHost = object.optString("comment_host");
        this.newsUpdate = object.optInt("field_news_update_value");
        this.catId = object.optInt("cat_id");
    }

    public String getAlias() {
        return alias;
    }

    public String getBody() {
        return body;
    }

    /**
     * The only setter here, so the body is the one field callers can replace after parsing.
     */
    public void setBody(String body) {
        this.body = body;
    }

    public int getCatId() {
        return catId;
    }

    public String getCatName() {
        return catName;
    }

    public int getCommentStatus() {
        return commentStatus;
    }

    public String getCommentHost() {
        return commentHost;
    }

    public String getCreated() {
        return created;
    }

    public String getChanged() {
        return changed;
    }

    public String getThumbnailAlt() {
        return thumbnailAlt;
    }

    public int getNewsUpdate() {
        return newsUpdate;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getNodeId() {
        return nodeId;
    }

    public String getReadingTime() {
        return readingTime;
    }

    public String getSponsoredBy() {
        return sponsoredBy;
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

    public String getUsername() {
        return username;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
