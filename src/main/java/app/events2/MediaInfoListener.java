/*
 * Declares one callback receiving a MediaInfoEvent, typed as an EventListener.
 */
package app.events2;

import event.EventListener;
import event.MediaInfoEvent;

public interface MediaInfoListener extends EventListener {
    void handleMediaInfo(MediaInfoEvent event);
}
