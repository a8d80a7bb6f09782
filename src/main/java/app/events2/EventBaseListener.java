/*
 * Declares one callback receiving any EventBase, typed as an EventListener.
 */
package app.events2;

import event.EventBase;
import event.EventListener;

public interface EventBaseListener extends EventListener {
    void handleEventBase(EventBase event);
}
