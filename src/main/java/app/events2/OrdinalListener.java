/*
 * Declares one callback receiving an OrdinalEvent, typed as an EventListener.
 */
package app.events2;

import event.EventListener;
import event.OrdinalEvent;

public interface OrdinalListener extends EventListener {
    void handleOrdinal(OrdinalEvent event);
}
