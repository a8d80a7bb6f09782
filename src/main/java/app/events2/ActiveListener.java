/*
 * Declares one callback receiving an ActiveEvent, typed as an EventListener.
 */
package app.events2;

import event.ActiveEvent;
import event.EventListener;

public interface ActiveListener extends EventListener {
    void handleActive(ActiveEvent event);
}
