/*
 * Serializable list entry that pairs an integer type code with a title; the subclasses pass both
 * straight through.
 */
package app.util;

import java.io.Serializable;

public class BaseItem implements Serializable {

    int type;
    String title;
    public BaseItem(int type, String title) {
        this.type = type;
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }
}
