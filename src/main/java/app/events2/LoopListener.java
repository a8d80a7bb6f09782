/*
 * Declares one callback receiving a LoopEvent, typed as an EventListener.
 */
package app.events2;

import event.EventListener;
import event.LoopEvent;

public interface LoopListener extends EventListener {
    void handleLoop(LoopEvent event);
}
