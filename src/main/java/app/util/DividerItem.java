/*
 * Adds no state to BaseItem; its constructor only forwards type and title.
 */
package app.util;

public class DividerItem extends BaseItem {


    public DividerItem(int type, String title) {
        super(type, title);
    }
}
