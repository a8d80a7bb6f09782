/*
 * Declares one callback receiving a ResizeEvent, typed as an EventListener.
 */
package app.events2;

import event.EventListener;
import event.ResizeEvent;

public interface ResizeListener extends EventListener {
    void handleResize(ResizeEvent event);
}
