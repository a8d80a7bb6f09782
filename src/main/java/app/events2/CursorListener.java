/*
 * Declares one callback receiving a CursorEvent, typed as an EventListener.
 */
package app.events2;

import event.CursorEvent;
import event.EventListener;

public interface CursorListener extends EventListener {
    void handleCursor(CursorEvent event);
}
