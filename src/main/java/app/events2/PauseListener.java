/*
 * Declares one callback receiving a PauseEvent, typed as an EventListener.
 */
package app.events2;

import event.EventListener;
import event.PauseEvent;

public interface PauseListener extends EventListener {
    void handlePause(PauseEvent event);
}
