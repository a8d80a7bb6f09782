/*
 * Declares one callback receiving a NoticeEvent, typed as an EventListener.
 */
package app.events2;

import event.EventListener;
import event.NoticeEvent;

public interface NoticeListener extends EventListener {
    void handleNotice(NoticeEvent event);
}
