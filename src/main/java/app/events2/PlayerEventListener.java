/*
 * Declares one callback receiving a ContentStopEvent, typed as an EventListener.
 */
package app.events2;

import event.ContentStopEvent;
import event.EventListener;

public interface PlayerEventListener extends EventListener {
    void handleContentStop(ContentStopEvent event);
}
