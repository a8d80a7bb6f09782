/*
 * Declares one callback receiving an ItemEvent, typed as an EventListener.
 */
package app.events2;

import event.EventListener;
import event.ItemEvent;

public interface ItemEventListener extends EventListener {
    void handleItemEvent(ItemEvent event);
}
