/*
 * Subclass of BaseItem that passes type and title through unchanged.
 */
package app.util;

public class ButtonItem extends BaseItem {

    public ButtonItem(int type, String title) {
        super(type, title);
    }
}
