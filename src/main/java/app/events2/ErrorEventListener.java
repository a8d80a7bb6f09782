/*
 * Declares one callback receiving an ErrorEvent, typed as an EventListener.
 */
package app.events2;

import event.ErrorEvent;
import event.EventListener;

public interface ErrorEventListener extends EventListener {
    void handleError(ErrorEvent event);
}
