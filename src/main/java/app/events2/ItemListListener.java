/*
 * Declares one callback receiving an ItemListEvent, typed as an EventListener.
 */
package app.events2;

import event.EventListener;
import event.ItemListEvent;

public interface ItemListListener extends EventListener {
    void handleItemList(ItemListEvent event);
}
