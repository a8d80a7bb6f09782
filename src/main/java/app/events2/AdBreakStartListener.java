/*
 * Declares one callback receiving an AdBreakStartEvent, typed as an EventListener.
 */
package app.events2;

import event.AdBreakStartEvent;
import event.EventListener;

public interface AdBreakStartListener extends EventListener {
    void handleAdBreakStart(AdBreakStartEvent event);
}
