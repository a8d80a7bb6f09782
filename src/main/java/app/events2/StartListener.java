/*
 * Declares one callback receiving a StartEvent, typed as an EventListener.
 */
package app.events2;

import event.EventListener;
import event.StartEvent;

public interface StartListener extends EventListener {
    void handleStart(StartEvent event);
}
