package com.galneno.loop.model;

import org.json.JSONObject;

/**
 * Model built from one JSON object. Every string field read with optString defaults to an empty
 * string when its key is absent, except metadata and the two sponsored fields, which stay null
 * unless their key is present.
 */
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
    String breakingNewsBadge;
    String changed;
    private String tag;
    private String author;
    String link;
    String subDec, subtitle, teaser;
    private String summary;
    private String mcColorCode,sponsoredByValue,sponsoredArticleInApp;
    /**
     * These ints are never read from JSON; they stay 0 until a setter assigns them.
     */
    private int offset, limit, total, sequence;

    public Article3( JSONObject jsonObject) {
        uri = jsonObject.optString("uri");
        name = jsonObject.optString("name");
        desc = jsonObject.optString("desc");
        catName = jsonObject.optString("cat_name");

        articleDate = jsonObject.optString("article_date");
        // The has() check keeps metadata null when the key is missing, so callers can tell an
        // absent key apart from the empty string that optString would give.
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
        bigInMobileValue = jsonObject.optString("field_big_in_mobile_value");
        badgeTargetId = jsonObject.optString("field_article_badge_target_id");
        // Like metadata, the sponsored values stay null rather than empty when the key is absent.
        if (jsonObject.has("field_sponsored_by_value")) {
           sponsoredByValue = jsonObject.optString("field_sponsored_by_value");
        }
        if (jsonObject.has("field_sponsored_article_in_app_value")) {
            sponsoredArticleInApp = jsonObject.optString("field_sponsored_article_in_app_value");
        }
        breakingNewsBadge = jsonObject.optString("breaking_news_badge");
        changed = jsonObject.optString("changed");
        subDec = jsonObject.optString("sub_dec");
        // optString never returns null, so the null test cannot fail; the length test alone
        // decides. A value longer than four characters is kept, so "#fff" falls back to black
        // while "#ffffff" is used as given.
        if (jsonObject.has("mc_color_code")&& (jsonObject.optString("mc_color_code")!=null) && (jsonObject.optString("mc_color_code").length()>4)) {
            mcColorCode = jsonObject.optString("mc_color_code");
        }else {
            // Default when the color is missing or has four characters or fewer, so mcColorCode is
            // never null after construction.
            mcColorCode = "#000000";
        }

    }

    public int getTotal() {
        return total;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }
    public void setLink(String link) { this.link = link; }
    public void setSummary(String summary) {
        this.summary = summary;
    }
    public void setType(String type) {
        this.type = type;
    }
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
    public void setTeaser(String teaser) {
        this.teaser = teaser;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
    public void setLimit(int limit) {
        this.limit = limit;
    }
    public void setTotal(int total) {
        this.total = total;
    }

    public String getShortDate() {
        return articleDate;
    }

    public String getBadgeType() {
        return breakingNewsBadge;
    }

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

    public String getMediaType() {
        return badgeTargetId;
    }

    public String getLayoutType() {
        return bigInMobileValue;
    }

    public String getFeaturedFlag() {
        return tag;
    }

    public String getHighlightFlag() {
        return link;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getMetadata() {
        return metadata;
    }

    public String getAdSlot() {
        return author;
    }

    public String getNid() {
        return nid;
    }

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
        return subtitle;
    }

    public String getCategoryDividerFlag() {
        return teaser;
    }
    public int getAdPosition() {
        return limit;
    }
    public int getCategoryIndex() {
        return offset;
    }

    // The feed adapter reads the section fields below under these names; what the feed fragment
    // stores is noted on each.

    /** List position of the last article of this article's section (set through setTotal). */
    public int getLastCategoryPosition() {
        return total;
    }

    /** Image of the small row; the same node image as the cover. */
    public String getSmallImageUrl() {
        return nodeImage;
    }

    public String getNodeId() {
        return nid;
    }
}
