/*
 * Declares one callback receiving an AdTimeEvent, typed as an EventListener.
 */
package app.events2;

import event.AdTimeEvent;
import event.EventListener;

public interface AdTimeListener extends EventListener {
    void handleAdTime(AdTimeEvent event);
}
