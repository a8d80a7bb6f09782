/*
 * Declares one callback receiving a CountEvent, typed as an EventListener.
 */
package app.events2;

import event.CountEvent;
import event.EventListener;

public interface CountListener extends EventListener {
    void handleCount(CountEvent event);
}
