/*
 * Declares one callback receiving a ContentCompleteEvent, typed as an EventListener.
 */
package app.events2;

import event.ContentCompleteEvent;
import event.EventListener;

public interface ContentCompleteListener extends EventListener {
    void handleContentComplete(ContentCompleteEvent event);
}
