/*
 * Adds a single label string to a BaseItem built from the given type and title.
 */
package com.galneno.loop.model;

import app.util.BaseItem;

public  class LabelItem extends BaseItem{
    String label;

    public LabelItem(int type, String title,String label) {
        super(type, title);
        this.label=label;
    }

    public String getLabel() {
        return label;
    }
}
