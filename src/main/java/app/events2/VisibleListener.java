/*
 * Declares one callback receiving a VisibleEvent, typed as an EventListener.
 */
package app.events2;

import event.EventListener;
import event.VisibleEvent;

public interface VisibleListener extends EventListener {
    void handleVisible(VisibleEvent event);
}
