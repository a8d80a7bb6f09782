/*
 * Subclass of BaseItem with no members of its own beyond the forwarding constructor.
 */
package app.util;

public class HeaderItem extends BaseItem {


    public HeaderItem(int type, String title) {
        super(type, title);
    }
}
