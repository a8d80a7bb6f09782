/*
 * Connects a WebView player to native listeners. getScript produces JavaScript that subscribes to
 * each event of an enum and sends the event's parameters as JSON to onEvent, tagged with the enum
 * ordinal. onEvent hands the call to callbackHandler, where onEventReceived turns the ordinal back
 * into a constant, parses the JSON with eventFactory and calls dispatchEvent, which subclasses
 * override to adjust events. The interface is registered later on uiHandler, so the script can
 * only reach this object once that post has run.
 */
package player.bridge;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import analytics.tracking.AnalyticsTracker;

import app.events.EventDispatcher;

import app.playback.events.EventParser;

import event.PlayerEvent;

import events.EventType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Input bridges accept data from incoming 3rd-party events, such as JS-events or callbacks
 * parse it to internal events and publish to event listeners
 */
public class PlayerBridge<T extends Enum<T> & EventType> implements AnalyticsTracker.SessionListener, ScriptProvider {

    private static final List<String> IGNORED_EVENTS = new ArrayList<String>() {{
        add("time");
        add("adTime");
    }};

    protected final String interfaceName;
    /**
     * Indexed by enum ordinal, so position i holds the JavaScript name of enumValues[i] and
     * matches the id used in the script.
     */
    protected final String[] eventNames;
    private final T[] enumValues;
    private final EventParser<T> eventFactory;
    private final EventDispatcher<T>[] listeners;
    private Handler callbackHandler;

    @SuppressLint("AddJavascriptInterface")
    public PlayerBridge(Handler callbackHandler,
                        Handler uiHandler,
                        WebView view,
                        String interfaceName,
                        Class<T> playerEventEnum,
                        EventParser<T> eventFactory,
                        EventDispatcher<T>[] listeners) {
        this.callbackHandler = callbackHandler;
        this.interfaceName = interfaceName;
        this.enumValues = playerEventEnum.getEnumConstants();
        this.eventNames = eventNamesOf(playerEventEnum);
        this.eventFactory = eventFactory;
        this.listeners = listeners;

        // Posted to the UI handler because WebView methods must be called on the UI thread, and
        // the constructor may run on another thread.
        uiHandler.post(() -> registerInterface(view));
    }

    private void onEventReceived(int eventID, String jsonString) {
        // Ignores ids outside either array, such as a negative number, without dispatching
        // anything.
        if (eventID < 0 || eventID >= enumValues.length || eventID >= eventNames.length) {
            return;
        }
        T event = enumValues[eventID];
        String eventName = eventNames[eventID];
        IGNORED_EVENTS.contains(eventName);
        try {
            final JSONObject data = new JSONObject(jsonString);
            final PlayerEvent playerEvent = eventFactory.parseEvent(event, data);
            dispatchEvent(event, playerEvent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static <T extends Enum<T> & EventType> String[] eventNamesOf(Class<T> playerEventEnum) {
        T[] enumValues = playerEventEnum.getEnumConstants();
        String[] eventNames = new String[enumValues.length];
        // Each name is placed by ordinal rather than by loop position, which keeps the array
        // aligned with the enum's declaration order.
        for (T enm : enumValues) {
            int i = enm.ordinal();
            eventNames[i] = enm.getEventName();
        }
        return eventNames;
    }

    @Override
    public String getScript() {
        StringBuilder statement = new StringBuilder();
        for (int i = 0; i < eventNames.length; i++) {
            String eventName = eventNames[i];
            // Events named "time" get no subscription, so this script never sends them to onEvent.
            // Example: a constant at ordinal 2 named "play", with interface "jw", yields
            // playerInstance.on('play', function(params) { jw.onEvent(2, JSON.stringify(params));
            // });
            if (!eventName.equals("time")) {
                statement.append("playerInstance.on('")
                        .append(eventName)
                        .append("', function(params) { ")
                        .append(interfaceName)
                        .append(".onEvent(")
                        .append(i)
                        .append(", JSON.stringify(params)); });");
            }
        }
        return statement.toString();
    }

    protected void dispatchEvent(T eventName, PlayerEvent playerEvent) {
        for (EventDispatcher<T> listener : listeners) {
            listener.dispatch(eventName, playerEvent);
        }
    }

    private void registerInterface(WebView view) {
        view.addJavascriptInterface(this, interfaceName);
    }

    @Override
    public void setSession(AnalyticsTracker session) {
        eventFactory.setSession(session);
    }

    @JavascriptInterface
    public void onEvent(int eventID, String jsonString) {
        // WebView calls JavaScript interface methods on a background thread, so the work is handed
        // to callbackHandler and listeners run on that handler's thread.
        callbackHandler.post(() -> {
            PlayerBridge.this.onEventReceived(eventID, jsonString);
        });
    }
}
