/*
 * Delivers player view open, close and click events to their listener interfaces, casting the
 * payload to PlayerViewOpenEvent, PlayerViewCloseEvent or PlayerViewClickEvent by case. The base
 * class holds one listener set per enum ordinal and posts each non-empty dispatch to the Handler,
 * where this method runs.
 */
package app.events;

import android.os.Handler;

import event.EventListener;
import event.PlayerEvent;
import event.PlayerViewClickEvent;
import event.PlayerViewCloseEvent;
import event.PlayerViewOpenEvent;

import events.PlayerViewEvent;

import listeners.PlayerViewClickListener;
import listeners.PlayerViewCloseListener;
import listeners.PlayerViewOpenListener;

import java.util.Set;

public final class ViewDispatcher extends EventDispatcher<PlayerViewEvent> {
    public ViewDispatcher(Handler executor) {
        super(executor);
    }

    @Override
    final void dispatchEvent(PlayerViewEvent type, Set<EventListener> listeners, PlayerEvent eventDataInfo) {
        PlayerViewOpenEvent openEvent;
        PlayerViewCloseEvent closeEvent;
        PlayerViewClickEvent clickEvent;

        // PlayerViewEvent constants other than OPEN, CLOSE and CLICK match no case and are
        // dropped.
        switch (type) {
        case OPEN:
            openEvent = (PlayerViewOpenEvent) eventDataInfo;
            for (EventListener listener : listeners) {
                ((PlayerViewOpenListener) listener).onPlayerViewOpen(openEvent);
            }
            break;

        case CLOSE:
            closeEvent = (PlayerViewCloseEvent) eventDataInfo;
            for (EventListener listener : listeners) {
                ((PlayerViewCloseListener) listener).onPlayerViewClose(closeEvent);
            }
            break;

        case CLICK:
            clickEvent = (PlayerViewClickEvent) eventDataInfo;
            // Listeners are called in the set's iteration order, which for CopyOnWriteArraySet is
            // insertion order.
            for (EventListener listener : listeners) {
                ((PlayerViewClickListener) listener).onPlayerViewClick(clickEvent);
            }
            break;
        }
    }
}
