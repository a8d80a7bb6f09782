/*
 * Declares one callback receiving a ConnectionEvent, typed as an EventListener.
 */
package app.events2;

import event.ConnectionEvent;
import event.EventListener;

public interface ConnectionListener extends EventListener {
    void handleConnection(ConnectionEvent event);
}
