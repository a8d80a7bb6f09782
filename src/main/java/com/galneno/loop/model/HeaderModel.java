/*
 * Turns one JSON record for a header article into string fields. The constructor does all the
 * parsing, and the accessors only read or replace values. Most fields are copied straight through
 * optString, but the color code is checked and falls back to black, and the two sponsorship fields
 * are set only when their keys exist. Each instance owns its own parsed values, with no shared
 * state.
 */
package com.galneno.loop.model;

import org.json.JSONObject;

public class HeaderModel {

    private String nodeImage;
    private String created;
    private String title;
    private String nid;
    private String type;
    private String categoryName;
    private String field_big_in_mobile_value;
    private String mc_color_code;
    private String fieldSponsoredByValue;
    private String fieldSponsoredArticle;
    private String fieldArticleBadge;
    private String weight;

    /**
     * Expects a non-null object, which is dereferenced at once; each key is read once and stored
     * without type conversion.
     */
    public HeaderModel(JSONObject jsonObject) {

        this.nodeImage =jsonObject.optString("node_image");
        // created is filled from the "changed" key, not "created", so getCreated returns the
        // change-time value of the record.
        this.created =jsonObject.optString("changed");
        this.title =jsonObject.optString("title");
        this.nid =jsonObject.optString("nid");
        this.type =jsonObject.optString("type");
        this.categoryName = jsonObject.optString("category_name");
        this.field_big_in_mobile_value = jsonObject.optString("field_big_in_mobile_value");
        // A color is kept only when the key exists and its text is longer than four characters.
        // For example, "#ff0000" (7 chars) is kept, while "#fff" (4 chars) or an absent key falls
        // back to "#000000". The value is not trimmed or otherwise checked as a color.
        if(jsonObject.has("mc_color_code") && jsonObject.optString("mc_color_code")!=null && jsonObject.optString("mc_color_code").length()>4){
            this.mc_color_code = jsonObject.optString("mc_color_code");
        }
        else {
            this.mc_color_code = "#000000";
        }
        this.fieldArticleBadge = jsonObject.optString("field_article_badge_target_id");
        this.weight = jsonObject.optString("weight");

        // Unlike the other fields, the sponsorship values are assigned only inside has() checks.
        // They stay null when the key is absent instead of taking the optString default, so
        // callers must handle null here.
        if(jsonObject.has("field_sponsored_by_value")){

            this.fieldSponsoredByValue = jsonObject.optString("field_sponsored_by_value");

        }

        if(jsonObject.has("field_sponsored_article_in_app_value")){

            this.fieldSponsoredArticle = jsonObject.optString("field_sponsored_article_in_app_value");

        }

    }

    public String getNodeImage() {
        return nodeImage;
    }

    public void setNodeImage(String nodeImage) {
        this.nodeImage = nodeImage;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getField_big_in_mobile_value() {
        return field_big_in_mobile_value;
    }

    public void setField_big_in_mobile_value(String field_big_in_mobile_value) {
        this.field_big_in_mobile_value = field_big_in_mobile_value;
    }

    /**
     * Returns the stored value as is. After the constructor it is never null, but setMc_color_code
     * can store null or a short value without the black fallback.
     */
    public String getMc_color_code() {
        return mc_color_code ;
    }

    public void setMc_color_code(String mc_color_code) {
        this.mc_color_code = mc_color_code;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getFieldSponsoredByValue() {
        return fieldSponsoredByValue;
    }

    public void setFieldSponsoredByValue(String fieldSponsoredByValue) {
        this.fieldSponsoredByValue = fieldSponsoredByValue;
    }

    public String getFieldSponsoredArticle() {
        return fieldSponsoredArticle;
    }

    public void setFieldSponsoredArticle(String fieldSponsoredArticle) {
        this.fieldSponsoredArticle = fieldSponsoredArticle;
    }

    public String getFieldArticleBadge() {
        return fieldArticleBadge;
    }

    public void setFieldArticleBadge(String fieldArticleBadge) {
        this.fieldArticleBadge = fieldArticleBadge;
    }
}
