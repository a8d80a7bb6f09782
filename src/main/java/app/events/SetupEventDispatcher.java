/*
 * Delivers setup lifecycle events. SETUP calls SetupHandler.handle on each listener, while READY
 * and SETUP_ERROR cast the payload and call onReady or onSetupError.
 */
package app.events;

import android.os.Handler;

import core.SetupHandler;

import event.EventListener;
import event.PlayerEvent;
import event.ReadyEvent;
import event.SetupErrorEvent;

import events.SetupEvent;

import listeners.ReadyListener;
import listeners.SetupErrorListener;

import java.util.Set;

public final class SetupEventDispatcher extends EventDispatcher<SetupEvent> {
    public SetupEventDispatcher(Handler executor) {
        super(executor);
    }

    @Override
    final void dispatchEvent(SetupEvent type, Set<EventListener> listeners, PlayerEvent eventDataInfo) {
        ReadyEvent readyEvent;
        SetupErrorEvent setupErrorEvent;
        switch (type) {
        case SETUP:
            // SETUP never reads eventDataInfo, so its payload may be null or any PlayerEvent
            // without affecting delivery.
            for (EventListener listener : listeners) {
                ((SetupHandler) listener).handle();
            }
            break;

        case READY:
            // READY and SETUP_ERROR cast eventDataInfo once before looping, so a payload of the
            // wrong type throws before any listener is called.
            readyEvent = (ReadyEvent) eventDataInfo;
            for (EventListener listener : listeners) {
                ((ReadyListener) listener).onReady(readyEvent);
            }
            break;

        case SETUP_ERROR:
            setupErrorEvent = (SetupErrorEvent) eventDataInfo;
            for (EventListener listener : listeners) {
                ((SetupErrorListener) listener).onSetupError(setupErrorEvent);
            }
            break;
        }
    }
}
