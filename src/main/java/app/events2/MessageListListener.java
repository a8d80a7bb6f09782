/*
 * Declares one callback receiving a MessageListEvent, typed as an EventListener.
 */
package app.events2;

import event.EventListener;
import event.MessageListEvent;

public interface MessageListListener extends EventListener {
    void handleMessageList(MessageListEvent event);
}
