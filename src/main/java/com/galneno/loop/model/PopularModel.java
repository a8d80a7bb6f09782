/*
 * Represents one entry in a popular-items list, which is either a parsed article record with a
 * count or an ad placeholder holding only an ad string. The JSON constructor does all the parsing,
 * while contentType and strUnitId are left to setters. Color is guarded twice: the constructor
 * substitutes black for short or absent codes, and the getter substitutes black for a null field,
 * which covers ad entries.
 */
package com.galneno.loop.model;

import org.json.JSONObject;

public class PopularModel {

    private String nodeImage;
    private String created;
    private String title;
    private String ad;
    private String nid;
    private String type;
    private String categoryName;
    private String field_big_in_mobile_value;
    /**
     * count is kept as the JSON text, with no numeric conversion.
     */
    private String count;
    private int contentType;
    private String strUnitId;
    private String mc_color_code;
    private String fieldArticleBadge;
    private String fieldSponsoredByValue;
    private String fieldSponsoredArticle;

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    /**
     * strUnitId is never read from JSON; only setStrUnitId fills it.
     */
    public String getStrUnitId() {
        return strUnitId;
    }

    public void setStrUnitId(String strUnitId) {
        this.strUnitId = strUnitId;
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    /**
     * Ad placeholder: every field except ad stays null, and contentType stays 0.
     */
    public PopularModel(String strAd){

        this.ad = strAd;

    }

    public PopularModel(JSONObject jsonObject) {

        this.nodeImage =jsonObject.optString("node_image");
        this.count =jsonObject.optString("count");
        // Unlike the latest and header models, created here is read from the "created" key.
        this.created =jsonObject.optString("created");
        this.title =jsonObject.optString("title");
        this.nid =jsonObject.optString("nid");
        this.type =jsonObject.optString("type");
        this.categoryName = jsonObject.optString("category_name");
        this.field_big_in_mobile_value = jsonObject.optString("field_big_in_mobile_value");
        this.fieldArticleBadge = jsonObject.optString("field_article_badge_target_id");

        // Sponsorship keys are checked with has(), so these two fields stay null when the key is
        // missing instead of taking the optString default.
        if(jsonObject.has("field_sponsored_by_value")){

            this.fieldSponsoredByValue = jsonObject.optString("field_sponsored_by_value");

        }

        if(jsonObject.has("field_sponsored_article_in_app_value")){

            this.fieldSponsoredArticle = jsonObject.optString("field_sponsored_article_in_app_value");

        }

        // The color check runs last. A code must be longer than four characters to be kept, so
        // "#abc" (4 chars) and an absent key both give "#000000", while "#abcdef" is kept.
        if(jsonObject.has("mc_color_code") && jsonObject.optString("mc_color_code")!=null && jsonObject.optString("mc_color_code").length()>4){
            this.mc_color_code = jsonObject.optString("mc_color_code");
        }
        else {
            this.mc_color_code = "#000000";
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

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getField_big_in_mobile_value() {
        return field_big_in_mobile_value;
    }

    public void setField_big_in_mobile_value(String field_big_in_mobile_value) {
        this.field_big_in_mobile_value = field_big_in_mobile_value;
    }

    /**
     * Returns a trimmed copy. A null field is first overwritten with "#000000", so ad entries and
     * setMc_color_code(null) both yield black instead of an exception. Trimming changes only the
     * returned value, not the stored field.
     */
    public String getMc_color_code() {
        if (mc_color_code == null) {
            this.mc_color_code = "#000000";
        }
        return mc_color_code.trim();
    }


    public void setMc_color_code(String mc_color_code) {
        this.mc_color_code = mc_color_code;
    }

    public String getFieldArticleBadge() {
        return fieldArticleBadge;
    }

    public void setFieldArticleBadge(String fieldArticleBadge) {
        this.fieldArticleBadge = fieldArticleBadge;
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
}
