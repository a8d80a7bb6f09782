/*
 * Routes error and warning events through one path that stamps them with the current
 * AnalyticsTracker before they reach the listeners. Events can come from the web player or from
 * native calls to sendError, sendWarning and sendWarningWithCode. An indexed error event carries
 * an index into pendingErrors, and the exception stored there is attached to the outgoing event.
 * Until setSession runs, sessionInfo is null and events carry no session.
 */
package player.bridge;

import android.os.Handler;
import android.webkit.WebView;

import analytics.tracking.AnalyticsTracker;

import app.events.EventDispatcher;

import app.playback.events.ErrorLog;
import app.playback.events.EventParser;

import event.EventBase;
import event.PlayerEvent;
import event.WarningEvent;

import events.IndexedEvent;
import events.PlaybackEvent;

/**
 * This bridge is responsible for catching steaming errors (async)
 * and attaching it to a corresponding event
 */
public final class ErrorBridge extends PlayerBridge {

    /**
     * Shared with code that records asynchronous streaming exceptions; handleEvent removes entries
     * from it using the index an error event reports.
     */
    public ErrorLog pendingErrors;
    private AnalyticsTracker sessionInfo;

    public ErrorBridge(Handler callbackHandler,
                       Handler uiHandler,
                       WebView view,
                       String interfaceName,
                       EventParser<PlaybackEvent> eventFactory,
                       EventDispatcher<PlaybackEvent>[] listeners,
                       ErrorLog errorsBridge) {
        super(callbackHandler, uiHandler, view, interfaceName, PlaybackEvent.class, eventFactory, listeners);
        this.pendingErrors = errorsBridge;
    }

    private void handleEvent(PlaybackEvent eventName, PlayerEvent playerEvent) {
        if (playerEvent instanceof IndexedEvent) {
            IndexedEvent indexedEvent = ((IndexedEvent) playerEvent);
            int index = indexedEvent.index;
            // An index of -1 means no exception was recorded for this event, so nothing is removed
            // and the event carries a null error.
            Exception error = (index == -1) ? null : pendingErrors.errors.remove(index);
            playerEvent = new EventBase(sessionInfo, indexedEvent.getMessage(), error, indexedEvent.getCode());
        } else if (playerEvent instanceof WarningEvent) {
            WarningEvent warningEvent = (WarningEvent) playerEvent;
            playerEvent = new WarningEvent(sessionInfo, warningEvent.getMessage(), warningEvent.getCode());
        }
        // Calls the parent implementation directly, so the override below is not entered again and
        // the event goes straight to the listeners.
        super.dispatchEvent(eventName, playerEvent);
    }

    public final void sendWarning(String message) {
        WarningEvent warningEvent = new WarningEvent(sessionInfo, message);
        handleEvent(PlaybackEvent.WARNING, warningEvent);
    }

    public final void sendError(String message, int code) {
        EventBase event = new EventBase(sessionInfo, message, null, code);
        handleEvent(PlaybackEvent.ERROR, event);
    }

    public final void sendWarningWithCode(String message, int code) {
        WarningEvent warningEvent = new WarningEvent(sessionInfo, message, code);
        handleEvent(PlaybackEvent.WARNING, warningEvent);
    }

    @Override
    public final void setSession(AnalyticsTracker session) {
        super.setSession(session);
        // Stored after the parent hands the session to the event parser, so parsed events and
        // natively created events refer to the same tracker.
        sessionInfo = session;
    }

    @Override
    protected final void dispatchEvent(Enum eventName, PlayerEvent playerEvent) {
        // Events parsed from JavaScript reach this override from PlayerBridge.onEventReceived, so
        // they get the same session stamping as native ones.
        handleEvent((PlaybackEvent) eventName, playerEvent);
    }
}
