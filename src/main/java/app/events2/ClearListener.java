/*
 * Declares one callback receiving a ClearEvent, typed as an EventListener.
 */
package app.events2;

import event.ClearEvent;
import event.EventListener;

public interface ClearListener extends EventListener {
    void handleClear(ClearEvent event);
}
