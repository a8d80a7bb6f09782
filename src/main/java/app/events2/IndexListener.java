/*
 * Declares one callback receiving an IndexEvent, typed as an EventListener.
 */
package app.events2;

import event.EventListener;
import event.IndexEvent;

public interface IndexListener extends EventListener {
    void handleIndex(IndexEvent event);
}
