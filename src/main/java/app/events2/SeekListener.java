/*
 * Declares one callback receiving a SeekEvent, typed as an EventListener.
 */
package app.events2;

import event.EventListener;
import event.SeekEvent;

public interface SeekListener extends EventListener {
    void handleSeek(SeekEvent event);
}
