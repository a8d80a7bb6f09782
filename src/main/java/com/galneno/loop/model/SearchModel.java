/*
 * Maps one search result JSON object onto string fields, including a node image, a separate image
 * URI and a feature image target id. Parsing happens once in the constructor, where the color code
 * is checked; the getter guards the color against null a second time.
 */
package com.galneno.loop.model;

import org.json.JSONObject;

public class SearchModel {
    private String nid;
    private String title;
    private String created;
    private String category_name;
    private String node_image;
    private String field_feature_image_target_id;
    private String img_uri;
    /**
     * type is not read from the JSON; it stays null unless setType is called.
     */
    private String type;
    private String mcColorCode;

    /**
     * Expects a non-null object. Category and image fields keep the source key names, and every
     * value is read with optString, so absent keys do not throw.
     */
    public SearchModel(JSONObject jsonobject){
        this.nid = jsonobject.optString("nid");
        this.title = jsonobject.optString("title");
        this.created = jsonobject.optString("created");
        this.category_name = jsonobject.optString("category_name");
        this.node_image = jsonobject.optString("node_image");
        this.field_feature_image_target_id = jsonobject.optString("field_feature_image_target_id");
        this.img_uri = jsonobject.optString("img_uri");
        // Color codes of five or more characters are kept, e.g. "#1a2b3c"; "#000" or an absent key
        // becomes "#000000".
        if(jsonobject.has("mc_color_code") && jsonobject.optString("mc_color_code")!=null && jsonobject.optString("mc_color_code").length()>4){
            this.mcColorCode = jsonobject.optString("mc_color_code");
        }
        else {
            this.mcColorCode = "#000000";
        }
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getField_feature_image_target_id() {
        return field_feature_image_target_id;
    }

    public void setField_feature_image_target_id(String field_feature_image_target_id) {
        this.field_feature_image_target_id = field_feature_image_target_id;
    }

    public String getImg_uri() {
        return img_uri;
    }

    public void setImg_uri(String img_uri) {
        this.img_uri = img_uri;
    }

    /**
     * After construction, only setMcColorCode(null) can make the field null. In that case the
     * getter stores black and returns it; otherwise it returns the value trimmed without changing
     * the field.
     */
    public String getMcColorCode() {
        if (mcColorCode == null) {
            this.mcColorCode = "#000000";
        }
        return mcColorCode.trim();
    }

    public void setMcColorCode(String mcColorCode) {
        this.mcColorCode = mcColorCode;
    }

    public String getNode_image() {
        return node_image;
    }

    public void setNode_image(String node_image) {
        this.node_image = node_image;
    }
}
