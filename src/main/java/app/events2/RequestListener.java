/*
 * Declares one callback receiving a RequestEvent, typed as an EventListener.
 */
package app.events2;

import event.EventListener;
import event.RequestEvent;

public interface RequestListener extends EventListener {
    void handleRequest(RequestEvent event);
}
