/*
 * Declares one callback receiving a LoadEvent, typed as an EventListener.
 */
package app.events2;

import event.EventListener;
import event.LoadEvent;

public interface LoadListener extends EventListener {
    void handleLoad(LoadEvent event);
}
