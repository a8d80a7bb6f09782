/*
 * Declares one callback receiving an AdStartEvent, typed as an EventListener.
 */
package app.events2;

import event.AdStartEvent;
import event.EventListener;

public interface AdStartListener extends EventListener {
    void handleAdStart(AdStartEvent event);
}
