/*
 * BaseItem carrying an extra label and value, both set once in the constructor and read through
 * getters.
 */
package com.galneno.loop.model;

import app.util.BaseItem;

public class ImageBlock extends BaseItem {
    private String label;
    private String value;

    public ImageBlock(int id, String title, String label, String value) {
        super(id, title);
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
