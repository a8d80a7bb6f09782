/*
 * BaseItem subclass that adds nothing; type and title go straight to the parent.
 */
package app.util;

public class ContentItem extends BaseItem {


    public ContentItem(int type, String title) {
        super(type, title);
    }
}
