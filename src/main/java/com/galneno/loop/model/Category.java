/*
 * Menu entry parsed from JSON and made Serializable. getId picks either its category id or its
 * link, depending on the is_cat flag.
 */
package com.galneno.loop.model;

import java.io.Serializable;

import org.json.JSONObject;

public class Category implements Serializable {
    private String title;
    private String menuName;
    private String linkUri;
    private int childId;
    private String parslyTitle;
    private int catId;
    private Boolean isCat;
    private int parentId;
    private String label = "";

    public int getCatId() {
        return catId;
    }

    public Boolean getCat() {
        return isCat;
    }

    public String getLinkUri() {
        return linkUri;
    }

    public int getParentId() {
        return parentId;
    }

    public Category() {
    }

    public Category(JSONObject object) {
        // Accepts two spellings of the parent id: "parent_id" when present, otherwise "parentid".
        // If neither is present the value is 0.
        if (object.has("parent_id")) {
            this.parentId = object.optInt("parent_id");
        } else {
            this.parentId = object.optInt("parentid");
        }
        this.title = object.optString("title");
        this.menuName = object.optString("menu_name");
        this.linkUri = object.optString("link__uri");
        this.childId = object.optInt("childid");
        this.parslyTitle = object.optString("parsly_title");
        this.catId = object.optInt("cat_id");
        // optBoolean gives false when "is_cat" is missing, so isCat is null only on instances from
        // the no-argument constructor.
        this.isCat = object.optBoolean("is_cat");
    }

    public String getParslyTitle() {
        return parslyTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return title;
    }

    /** A category opens its list by cat_id; any other menu entry opens its link. */
    public String getId() {
        // Example: isCat true with catId 12 gives "12"; isCat false or null gives linkUri.
        return isSelectable() ? String.valueOf(catId) : linkUri;
    }

    public boolean isSelectable() {
        // Boolean.TRUE.equals treats a null isCat as false instead of failing on unboxing.
        return Boolean.TRUE.equals(isCat);
    }
}
