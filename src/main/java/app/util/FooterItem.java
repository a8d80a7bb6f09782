/*
 * Thin BaseItem subclass that only forwards type and title.
 */
package app.util;

public class FooterItem extends BaseItem {


    public FooterItem(int type, String title) {
        super(type, title);
    }
}
