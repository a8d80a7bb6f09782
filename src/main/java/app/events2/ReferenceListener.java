/*
 * Declares one callback receiving a ReferenceEvent, typed as an EventListener.
 */
package app.events2;

import event.EventListener;
import event.ReferenceEvent;

public interface ReferenceListener extends EventListener {
    void handleReference(ReferenceEvent event);
}
