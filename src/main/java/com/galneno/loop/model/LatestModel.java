/*
 * Represents one entry in a latest-items list, which is either a parsed article record or an ad
 * placeholder carrying only an ad string. The JSON constructor fills the article fields, while the
 * ad constructor fills only ad, so every other field of an ad entry stays null until setters run.
 * contentType and strUnitId are never read from JSON and must be set by the caller. The color
 * getter repairs a null color lazily.
 */
package com.galneno.loop.model;

import org.json.JSONObject;

public class LatestModel {

    private String nodeImage;
    private String created;
    private String title;
    private String ad;
    private String nid;
    private String type;
    private String categoryName;
    private String field_big_in_mobile_value;
    /**
     * Defaults to 0 under both constructors; only setContentType changes it.
     */
    private int contentType;
    private String strViewName;
    private String strWeight;
    private String strUnitId;
    private String mc_color_code;
    private String fieldArticleBadge;
    private String fieldSponsoredByValue;
    private String fieldSponsoredArticle;

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * Declared after its accessors but filled like the others. The JSON constructor reads it from
     * the same "weight" key that also feeds strWeight, so both start equal.
     */
    private String weight;

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    /**
     * Ad placeholder: only ad is set, leaving title, nid, the color code and the rest null.
     */
    public LatestModel(String strAd){

        this.ad = strAd;

    }


    public LatestModel(JSONObject jsonObject) {

        this.nodeImage =jsonObject.optString("node_image");
        // created comes from the "changed" key.
        this.created =jsonObject.optString("changed");
        this.title =jsonObject.optString("title");
        this.nid =jsonObject.optString("nid");
        this.type =jsonObject.optString("type");
        this.categoryName = jsonObject.optString("category_name");
        this.field_big_in_mobile_value = jsonObject.optString("field_big_in_mobile_value");
        // Same color rule as the header model: a code longer than four characters is kept,
        // otherwise it falls back to black. For example, "#00aa00" stays and "red" becomes
        // "#000000".
        if(jsonObject.has("mc_color_code") && jsonObject.optString("mc_color_code")!=null && jsonObject.optString("mc_color_code").length()>4){
            this.mc_color_code = jsonObject.optString("mc_color_code");
        }
        else {
            this.mc_color_code = "#000000";
        }
        this.fieldArticleBadge = jsonObject.optString("field_article_badge_target_id");
        this.weight = jsonObject.optString("weight");


        // Sponsorship fields are set only when their keys exist, so they stay null otherwise.
        if(jsonObject.has("field_sponsored_by_value")){

            this.fieldSponsoredByValue = jsonObject.optString("field_sponsored_by_value");

        }

        if(jsonObject.has("field_sponsored_article_in_app_value")){

            this.fieldSponsoredArticle = jsonObject.optString("field_sponsored_article_in_app_value");

        }

        // Reading weight a second time gives strWeight its own copy, which later setWeight calls
        // do not change.
        this.strViewName = jsonObject.optString("view_name");
        this.strWeight = jsonObject.optString("weight");

    }

    public String getStrViewName() {
        return strViewName;
    }

    public void setStrViewName(String strViewName) {
        this.strViewName = strViewName;
    }

    public String getStrWeight() {
        return strWeight;
    }

    public void setStrWeight(String strWeight) {
        this.strWeight = strWeight;
    }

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
     * Ad entries reach this with a null color. The getter stores "#000000" into the field before
     * trimming, so it returns black instead of throwing. Non-null values are returned trimmed,
     * e.g. " #112233 " becomes "#112233", but the stored field keeps the spaces.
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
