/*
 * Declares one callback receiving a RefEvent, typed as an EventListener.
 */
package app.events2;

import event.EventListener;
import event.RefEvent;

public interface RefListener extends EventListener {
    void handleRef(RefEvent event);
}
