/*
 * Declares one callback receiving a KeyValueEvent, typed as an EventListener.
 */
package app.events2;

import event.EventListener;
import event.KeyValueEvent;

public interface KeyValueListener extends EventListener {
    void handleKeyValue(KeyValueEvent event);
}
