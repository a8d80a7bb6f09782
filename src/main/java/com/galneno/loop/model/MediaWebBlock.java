/*
 * BaseItem with one extra description text, set in the constructor.
 */
package com.galneno.loop.model;

import app.util.BaseItem;

public class MediaWebBlock extends BaseItem {
    String description;

    public MediaWebBlock(int id, String title, String description) {
        super(id, title);
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
