/*
 * Declares one callback receiving a DestroyEvent, typed as an EventListener.
 */
package app.events2;

import event.DestroyEvent;
import event.EventListener;

public interface DestroyListener extends EventListener {
    void handleDestroy(DestroyEvent event);
}
