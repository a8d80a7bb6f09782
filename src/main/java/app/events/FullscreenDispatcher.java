/*
 * Routes fullscreen changes to listeners as ControlsVisibilityListener.onFullscreen calls, with
 * the payload cast to FullscreenChangeEvent. The base dispatcher posts each dispatch to its
 * Handler, so this runs on that handler's thread.
 */
package app.events;

import android.os.Handler;

import event.EventListener;
import event.FullscreenChangeEvent;
import event.PlayerEvent;

import events.FullscreenEvent;

import app.events2.ControlsVisibilityListener;

import java.util.Set;

public final class FullscreenDispatcher extends EventDispatcher<FullscreenEvent> {
    public FullscreenDispatcher(Handler executor) {
        super(executor);
    }

    @Override
    final void dispatchEvent(FullscreenEvent type, Set<EventListener> listeners, PlayerEvent eventDataInfo) {
        FullscreenChangeEvent event;

        // FULLSCREEN is the only case, so any other enum constant matches nothing and is dropped.
        switch (type) {
        case FULLSCREEN:
            event = (FullscreenChangeEvent) eventDataInfo;
            for (EventListener actionListener : listeners) {
                ((ControlsVisibilityListener) actionListener).onFullscreen(event);
            }
            break;
        }
    }
}
