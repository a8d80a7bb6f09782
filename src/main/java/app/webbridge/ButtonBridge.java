/*
 * Looks up the listener registered for a control key sent from JavaScript and passes it a
 * ClickEvent that carries the same key.
 */
package app.webbridge;

import android.webkit.JavascriptInterface;

import app.events2.ClickListener;

import event.ClickEvent;

import java.util.HashMap;
import java.util.Map;

// Receives control button inputs from JavaScript
public final class ButtonBridge {
    private Map<String, ClickListener> handlers;

    public ButtonBridge() { handlers = new HashMap<>(); }

    @JavascriptInterface
    public final void onButtonClick(String controlKey) {
        ClickListener listener;

        // A key with no entry is ignored.
        if ((listener = handlers.get(controlKey)) != null) {
            listener.handleClick(new ClickEvent(controlKey));
        }
    }
}
