/*
 * Declares one callback receiving a MessageEvent, typed as an EventListener.
 */
package app.events2;

import event.EventListener;
import event.MessageEvent;

public interface MessageListener extends EventListener {
    void handleMessage(MessageEvent event);
}
