/*
 * Holds one article parsed from a JSON object: the constructor fills every text field, and callers
 * assign the list-position and flag values afterwards through setters. Most keys are read with
 * optString, so a missing key becomes an empty string. The metadata and two sponsored fields are
 * read only when the key is present and otherwise stay null. Several getters return fields under
 * other names; for example, getDate returns the changed value and getDescription returns sub_dec
 * rather than desc.
 */
package com.galneno.loop.model;

import org.json.JSONObject;

public class Article3 {
    private String uri;
    private String name;
    private String desc;
    private String catName;
    private String articleDate;
    private String metadata;
    private String section;
    private String imageUrl;
    private String pubDate;
    private String nodeImage;
    private String count;
    private String created;
    private String title;
    private String nid;
    private String type;
    private String categoryName;
    private String bigInMobileValue;
    private String badgeTargetId;
    /**
     * These fields and the two lines after this one have package access, so other classes in this
     * package can read or set them directly.
     */
    String breakingNewsBadge;
    String changed;
    private String featuredFlag;
    private String adSlot;
    String highlightFlag;
    String subDec, dividerFlag, categoryDividerFlag;
    private String summary;
    private String mcColorCode,sponsoredByValue,sponsoredArticleInApp;
    /**
     * These four ints are never read from JSON; each stays 0 until its setter is called.
     */
    private int categoryIndex, adPosition, lastCategoryPosition, sequence;

    /**
     * Except for the three has()-guarded keys, fields filled here hold an empty string rather than
     * null when the key is absent. Fields not touched here, such as summary or adSlot, stay null
     * until set.
     */
    public Article3( JSONObject jsonObject) {
        uri = jsonObject.optString("uri");
        name = jsonObject.optString("name");
        desc = jsonObject.optString("desc");
        catName = jsonObject.optString("cat_name");

        articleDate = jsonObject.optString("article_date");
        // Guarded by has(), so metadata stays null when the key is missing and getMetadata can
        // tell an absent key from an empty one.
        if (jsonObject.has("metadata")) {
            metadata = jsonObject.optString("metadata");
        }
        section = jsonObject.optString("section");
        imageUrl = jsonObject.optString("image_url");
        pubDate = jsonObject.optString("pub_date");
        nodeImage = jsonObject.optString("node_image");
        count = jsonObject.optString("count");
        created = jsonObject.optString("created");
        title = jsonObject.optString("title");
        nid = jsonObject.optString("nid");
        type = jsonObject.optString("type");

        categoryName = jsonObject.optString("category_name");
        // These two keys back getLayoutType and getMediaType respectively.
        bigInMobileValue = jsonObject.optString("field_big_in_mobile_value");
        badgeTargetId = jsonObject.optString("field_article_badge_target_id");
        if (jsonObject.has("field_sponsored_by_value")) {
           sponsoredByValue = jsonObject.optString("field_sponsored_by_value");
        }
        if (jsonObject.has("field_sponsored_article_in_app_value")) {
            sponsoredArticleInApp = jsonObject.optString("field_sponsored_article_in_app_value");
        }
        breakingNewsBadge = jsonObject.optString("breaking_news_badge");
        changed = jsonObject.optString("changed");
        subDec = jsonObject.optString("sub_dec");
        // Keeps the colour only when it is longer than four characters. "#FF0000" (7) is kept,
        // while "#FFF" (4) or an absent key (optString gives "", length 0) falls back to black
        // "#000000". The null test does not reject anything, since optString returns a default
        // rather than null.
        if (jsonObject.has("mc_color_code")&& (jsonObject.optString("mc_color_code")!=null) && (jsonObject.optString("mc_color_code").length()>4)) {
            mcColorCode = jsonObject.optString("mc_color_code");
        }else {
            mcColorCode = "#000000";
        }

    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setFeaturedFlag(String featuredFlag) {
        this.featuredFlag = featuredFlag;
    }

    public void setAdSlot(String adSlot) {
        this.adSlot = adSlot;
    }

    /**
     * Overwrites the nid read from JSON; getNodeId returns the same field.
     */
    public void setNid(String nid) {
        this.nid = nid;
    }
    public void setHighlightFlag(String highlightFlag) { this.highlightFlag = highlightFlag; }
    public void setSummary(String summary) {
        this.summary = summary;
    }
    /**
     * Overwrites the type read from JSON, which getContentType returns.
     */
    public void setType(String type) {
        this.type = type;
    }
    public void setDividerFlag(String dividerFlag) {
        this.dividerFlag = dividerFlag;
    }
    public void setCategoryDividerFlag(String categoryDividerFlag) {
        this.categoryDividerFlag = categoryDividerFlag;
    }

    public void setCategoryIndex(int categoryIndex) {
        this.categoryIndex = categoryIndex;
    }
    public void setAdPosition(int adPosition) {
        this.adPosition = adPosition;
    }
    public void setLastCategoryPosition(int lastCategoryPosition) {
        this.lastCategoryPosition = lastCategoryPosition;
    }

    /**
     * Returns article_date, not pub_date (getDateTime) or changed (getDate).
     */
    public String getShortDate() {
        return articleDate;
    }

    /**
     * Returns the breaking_news_badge value.
     */
    public String getBadgeType() {
        return breakingNewsBadge;
    }

    /**
     * Returns cat_name, while getCategoryName returns the separate category_name key.
     */
    public String getTypeLabel() {
        return catName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getDate() {
        return changed;
    }

    public int getSequence() {
        return sequence;
    }

    /**
     * Returns field_article_badge_target_id.
     */
    public String getMediaType() {
        return badgeTargetId;
    }

    /**
     * Returns field_big_in_mobile_value.
     */
    public String getLayoutType() {
        return bigInMobileValue;
    }

    public String getFeaturedFlag() {
        return featuredFlag;
    }

    public String getHighlightFlag() {
        return highlightFlag;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMetadata() {
        return metadata;
    }

    public String getAdSlot() {
        return adSlot;
    }

    public String getNid() {
        return nid;
    }

    /**
     * Returns node_image, not image_url (getImageUrl).
     */
    public String getCoverImageUrl() {
        return nodeImage;
    }

    public String getDateTime() {
        return pubDate;
    }

    public String getSection() {
        return section;
    }

    public String getSummary() {
        return summary;
    }

    /**
     * Returns sub_dec, not the desc key.
     */
    public String getDescription() {
        return subDec;
    }

    public String getTitle() {
        return title;
    }

    public String getContentType() {
        return type;
    }

    public String getUri() {
        return uri;
    }

    public String getDividerFlag() {
        return dividerFlag;
    }

    public String getCategoryDividerFlag() {
        return categoryDividerFlag;
    }
    public int getAdPosition() {
        return adPosition;
    }
    public int getCategoryIndex() {
        return categoryIndex;
    }

    // The feed adapter reads the section fields below under these names; what the feed fragment
    // stores is noted on each.

    /** List position of the last article of this article's section (set through setLastCategoryPosition). */
    public int getLastCategoryPosition() {
        return lastCategoryPosition;
    }

    /** Image of the small row; the same node image as the cover. */
    public String getSmallImageUrl() {
        return nodeImage;
    }

    /**
     * Same field as getNid, including any value set through setNid.
     */
    public String getNodeId() {
        return nid;
    }
}
