/*
 * Declares one callback receiving a ReadyEvent, typed as an EventListener.
 */
package app.events2;

import event.EventListener;
import event.ReadyEvent;

public interface ReadyListener extends EventListener {
    void handleReady(ReadyEvent event);
}
