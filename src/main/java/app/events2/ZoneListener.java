/*
 * Declares one callback receiving a ZoneEvent, typed as an EventListener.
 */
package app.events2;

import event.EventListener;
import event.ZoneEvent;

public interface ZoneListener extends EventListener {
    void handleZone(ZoneEvent event);
}
