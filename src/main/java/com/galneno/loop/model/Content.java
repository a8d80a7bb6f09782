/*
 * Holds two final values set once at construction, which subclasses can read.
 */
package com.galneno.loop.model;

import java.io.Serializable;

/**
 * Base of an article's content blocks (gallery images, poll votes): the article they belong to and
 * the kind of block. Serializable because gallery lists travel in Intent extras.
 */
public class Content implements Serializable {
    protected final int article_id;
    protected final String image_type;

    public Content(int article_id, String image_type) {
        this.article_id = article_id;
        this.image_type = image_type;
    }
}
