/*
 * Declares one callback receiving a SizeEvent, typed as an EventListener.
 */
package app.events2;

import event.EventListener;
import event.SizeEvent;

public interface SizeListener extends EventListener {
    void handleSize(SizeEvent event);
}
