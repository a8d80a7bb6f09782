/*
 * Declares one callback receiving a SessionEvent, typed as an EventListener.
 */
package app.events2;

import event.EventListener;
import event.SessionEvent;

public interface SessionListener extends EventListener {
    void handleSession(SessionEvent event);
}
