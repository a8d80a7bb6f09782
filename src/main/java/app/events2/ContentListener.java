/*
 * Declares one callback receiving a ContentEvent, typed as an EventListener.
 */
package app.events2;

import event.ContentEvent;
import event.EventListener;

public interface ContentListener extends EventListener {
    void handleContent(ContentEvent event);
}
