/*
 * Declares one callback receiving an AdBreakEndEvent, typed as an EventListener.
 */
package app.events2;

import event.AdBreakEndEvent;
import event.EventListener;

public interface AdEventListener extends EventListener {
    void handleAdBreakEnd(AdBreakEndEvent event);
}
