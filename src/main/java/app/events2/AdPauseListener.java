/*
 * Declares one callback receiving an AdPauseEvent, typed as an EventListener.
 */
package app.events2;

import event.AdPauseEvent;
import event.EventListener;

public interface AdPauseListener extends EventListener {
    void handleAdPause(AdPauseEvent event);
}
