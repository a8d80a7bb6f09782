/*
 * Immutable slide entry with a boxed Integer key, a title and a subtitle. Because the key is an
 * Integer, it may be null.
 */
package com.galneno.loop.model;

public class Slide {
    String title, subtitle;
    Integer key;

    public Slide(Integer key, String title, String subtitle) {
        this.key = key;
        this.title = title;
        this.subtitle = subtitle;
    }

    public Integer getKey() {
        return key;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }
}
