/*
 * Declares one callback receiving a BufferEvent, typed as an EventListener.
 */
package app.events2;

import event.BufferEvent;
import event.EventListener;

public interface BufferListener extends EventListener {
    void handleBuffer(BufferEvent event);
}
