/*
 * Declares one callback receiving a ReplayEvent, typed as an EventListener.
 */
package app.events2;

import event.EventListener;
import event.ReplayEvent;

public interface ReplayListener extends EventListener {
    void handleReplay(ReplayEvent event);
}
