/*
 * Forwards metadata events from the web player to listeners, and also lets native code publish a
 * MetadataEvent itself.
 */
package player.bridge;

import android.os.Handler;
import android.webkit.WebView;

import app.events.EventDispatcher;

import app.playback.events.EventParser;

import event.MetadataEvent;

import events.MetaEvent;

public final class MetadataBridge extends PlayerBridge<MetaEvent> {

    public final void publishMetadata(MetadataEvent metadata) {
        // Skips JSON parsing and goes straight to every listener under the META type.
        dispatchEvent(MetaEvent.META, metadata);
    }

    public MetadataBridge(Handler callbackHandler,
                          Handler uiHandler,
                          WebView view,
                          String interfaceName,
                          EventParser<MetaEvent> eventFactory,
                          EventDispatcher<MetaEvent>[] listeners) {
        super(callbackHandler, uiHandler, view, interfaceName, MetaEvent.class, eventFactory, listeners);
    }
}
