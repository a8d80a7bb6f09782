/*
 * BaseItem subclass with no state of its own, built from just an id and a title.
 */
package com.galneno.loop.model;

import app.util.BaseItem;

public class GalleryBlock extends BaseItem {
    public GalleryBlock(int id, String title) {
        super(id, title);
    }
}
