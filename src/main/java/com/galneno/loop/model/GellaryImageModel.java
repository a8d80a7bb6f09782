/*
 * Holds one gallery image entry as plain strings, tied to an article through the Content
 * superclass, which gets the article id and image type from both constructors. Instances are built
 * either from explicit values or from one JSON object, then read or changed through getters and
 * setters. Serializable lets an instance be written out as a whole object.
 */
package com.galneno.loop.model;

import java.io.Serializable;

import org.json.JSONObject;

public class GellaryImageModel extends Content implements Serializable {

    private String entity_id;
    private String field_imagegallery_target_id;
    private String field_imagegallery_alt;
    private String fid;
    private String filename;
    private String uri;

    /**
     * Field-by-field constructor; each value is stored exactly as given, so nulls pass through
     * unchanged.
     */
    public GellaryImageModel(int article_id, String image_type, String entity_id, String field_imagegallery_target_id, String field_imagegallery_alt, String fid, String filename, String uri) {
        super(article_id, image_type);
        this.entity_id = entity_id;
        this.field_imagegallery_target_id = field_imagegallery_target_id;
        this.field_imagegallery_alt = field_imagegallery_alt;
        this.fid = fid;
        this.filename = filename;
        this.uri = uri;
    }

    /**
     * Reads each field with optString under a key that matches the field name, so an absent key
     * does not throw. article_id and image_type come from the caller, not from the JSON.
     */
    public GellaryImageModel(JSONObject jsonObject, int article_id, String image_type) {
        super(article_id, image_type);
        this.entity_id = jsonObject.optString("entity_id");
        this.field_imagegallery_target_id = jsonObject.optString("field_imagegallery_target_id");
        this.field_imagegallery_alt = jsonObject.optString("field_imagegallery_alt");
        this.fid = jsonObject.optString("fid");
        this.filename = jsonObject.optString("filename");
        this.uri = jsonObject.optString("uri");
    }

    public String getEntity_id() {
        return entity_id;
    }

    public void setEntity_id(String entity_id) {
        this.entity_id = entity_id;
    }

    public String getField_imagegallery_target_id() {
        return field_imagegallery_target_id;
    }

    public void setField_imagegallery_target_id(String field_imagegallery_target_id) {
        this.field_imagegallery_target_id = field_imagegallery_target_id;
    }

    public String getField_imagegallery_alt() {
        return field_imagegallery_alt;
    }

    public void setField_imagegallery_alt(String field_imagegallery_alt) {
        this.field_imagegallery_alt = field_imagegallery_alt;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    /**
     * uri holds the value as read; unlike the video model's JSON constructor, no scheme or prefix
     * is added here.
     */
    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

}
