/*
 * Builds the bridges that link a WebView to an event parser: createBridge returns a plain
 * PlayerBridge, createNamedBridge a PluginBridge that also takes a name. Both forward their
 * arguments unchanged, apart from placing parser after eventClass.
 */
package app.playback.events;

import android.os.Handler;
import android.webkit.WebView;

import player.bridge.PlayerBridge;
import player.bridge.PluginBridge;
import app.events.EventDispatcher;
import events.EventType;

public final class BridgeFactory {

    public static <T extends Enum<T> & EventType> PlayerBridge<T> createBridge(Handler dispatcher,
                                                                               WebView instance,
                                                                               String token,
                                                                               EventParser<T> parser,
                                                                               Class<T> eventClass,
                                                                               EventDispatcher<T>[] customHandlers) {
        // new Handler() binds to the calling thread's Looper and throws if that thread has none,
        // so this must run on a Looper thread; the caller's dispatcher Handler is passed as a
        // separate argument.
        return new PlayerBridge<>(new Handler(), dispatcher, instance, token, eventClass, parser, customHandlers);
    }

    public static <T extends Enum<T> & EventType> PlayerBridge<T> createNamedBridge(Handler dispatcher,
                                                                                    WebView instance,
                                                                                    String token,
                                                                                    EventParser<T> parser,
                                                                                    Class<T> eventClass,
                                                                                    EventDispatcher<T>[] customHandlers,
                                                                                    String name) {
        // The same Looper requirement as createBridge applies here.
        return new PluginBridge<>(new Handler(), dispatcher, instance, token, eventClass, parser, customHandlers, name);
    }
}
