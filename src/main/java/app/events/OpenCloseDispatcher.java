/*
 * Splits open and close notifications: OPEN payloads go to onOpen as OpenEvent, and CLOSE payloads
 * go to onClose as CloseEvent. The base EventDispatcher keeps one listener set per enum ordinal,
 * so each loop sees only listeners registered for that constant.
 */
package app.events;

import android.os.Handler;

import event.CloseEvent;
import event.EventListener;
import event.OpenEvent;
import event.PlayerEvent;

import events.OpenCloseEvent;

import listeners.CloseListener;
import listeners.OpenListener;

import java.util.Set;

public final class OpenCloseDispatcher extends EventDispatcher<OpenCloseEvent> {
    public OpenCloseDispatcher(Handler executor) {
        super(executor);
    }

    @Override
    final void dispatchEvent(OpenCloseEvent type, Set<EventListener> listeners, PlayerEvent eventDataInfo) {
        OpenEvent openEvent;
        CloseEvent closeEvent;
        switch (type) {
        case OPEN:
            // A payload of the wrong class throws ClassCastException on the handler thread before
            // any listener in the set is called.
            openEvent = (OpenEvent) eventDataInfo;
            for (EventListener listener : listeners) {
                ((OpenListener) listener).onOpen(openEvent);
            }
            break;

        case CLOSE:
            closeEvent = (CloseEvent) eventDataInfo;
            for (EventListener listener : listeners) {
                ((CloseListener) listener).onClose(closeEvent);
            }
            break;
        }
    }
}
