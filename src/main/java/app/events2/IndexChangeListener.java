/*
 * Declares one callback receiving an IndexChangeEvent, typed as an EventListener.
 */
package app.events2;

import event.EventListener;
import event.IndexChangeEvent;

public interface IndexChangeListener extends EventListener {
    void handleIndexChange(IndexChangeEvent event);
}
