/*
 * Declares one callback receiving a ViewEvent, typed as an EventListener.
 */
package app.events2;

import event.EventListener;
import event.ViewEvent;

public interface ViewListener extends EventListener {
    void handleView(ViewEvent event);
}
