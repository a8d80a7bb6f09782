/*
 * Filters VIEWABLE events against a stored state. a(boolean) records the latest viewable flag, and
 * dispatchEvent forwards a VisibilityEvent to ViewabilityListener only when its isViewable()
 * equals that flag.
 */
package app.events;

import android.os.Handler;

import event.EventListener;
import event.PlayerEvent;
import event.VisibilityEvent;

import events.ViewableEvent;

import listeners.ViewabilityListener;

import java.util.Set;

public final class ViewableDispatcher extends EventDispatcher<ViewableEvent> implements com.longtailvideo.jwplayer.player.e_2.b_2 {
    /**
     * Starts null, so no VIEWABLE event reaches listeners until a has been called.
     */
    private Boolean viewable = null;

    public ViewableDispatcher(Handler executor) {
        super(executor);
    }

    @Override
    final void dispatchEvent(ViewableEvent type, Set<EventListener> listeners, PlayerEvent eventDataInfo) {
        VisibilityEvent event;

        switch (type) {
        case VIEWABLE:
            event = (VisibilityEvent) eventDataInfo;
            // Only delivered when the event matches the last reported viewable state
            if (viewable != null && event.isViewable() == viewable) {
                for (EventListener listener : listeners) {
                    ((ViewabilityListener) listener).onViewable(event);
                }
            }
            break;
        }
    }

    @Override
    public final void a(boolean viewable) {
        // The flag is read on the Handler thread when the posted delivery runs, so the check uses
        // the value current at delivery rather than at dispatch.
        this.viewable = viewable;
    }
}
