/*
 * Declares one callback receiving a WarningEvent, typed as an EventListener.
 */
package app.events2;

import event.EventListener;
import event.WarningEvent;

public interface WarningListener extends EventListener {
    void handleWarning(WarningEvent event);
}
