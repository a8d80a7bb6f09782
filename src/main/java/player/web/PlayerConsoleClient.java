/*
 * Maps script errors from the page's console to player errors and warnings through the
 * ErrorBridge, and supplies a blank default video poster. When the page logs an ERROR-level
 * message, its source file is matched against a fixed set of script names. Each matching name
 * sends a single coded error or warning. Mapping stops once a DestroyEvent reaches this client.
 * Every console message is then passed on to the default WebChromeClient handling.
 */
package player.web;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import event.DestroyEvent;

import listeners.DestroyEventListener;

import app.events.SetupEventDispatcher;

import events.SetupEvent;

import player.bridge.ErrorBridge;

public final class PlayerConsoleClient extends WebChromeClient implements DestroyEventListener {
    public final ErrorBridge player;

    /**
     * Once true, this never resets, so later console errors are ignored for the rest of this
     * client's life.
     */
    private boolean destroyed = false;

    public PlayerConsoleClient(SetupEventDispatcher setupConsole, ErrorBridge player) {
        this.player = player;
        // The constructor registers this client with the setup dispatcher under SetupEvent.READY.
        // The dispatcher must exist before the client is built.
        setupConsole.addListener(SetupEvent.READY, this);
    }

    @Override
    public final Bitmap getDefaultVideoPoster() {
        // Return a blank transparent picture as the default poster
        Bitmap blankImage = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);

        // A new 100 by 100 ARGB bitmap is created on every call.
        new Canvas(blankImage).drawColor(Color.TRANSPARENT);

        return blankImage;
    }

    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (!destroyed) {
            // Only ERROR messages are looked at; warnings, logs and debug output fall to the
            // default branch and send nothing.
            switch (consoleMessage.messageLevel()) {
                case ERROR:
                    // Map script load failures to player errors and warnings
                    if (consoleMessage.sourceId().contains("html5_provider_mobile.js")) {
                        // The checks run in order and the first match wins. 1040xx codes go out as
                        // errors and 3040xx codes as warnings. A source that matches none of the
                        // names sends nothing.
                        player.sendError("Sorry, the video player failed to load", 104001);
                    } else if (consoleMessage.sourceId().contains("casting-provider-sdk.js")) {
                        player.sendWarningWithCode("Failed to load a component of the player", 304002);
                    } else if (consoleMessage.sourceId().contains("casting-plugin-sdk.js")) {
                        player.sendWarningWithCode("Failed to load a component of the player", 304003);
                    } else if (consoleMessage.sourceId().contains("dai-plugin-sdk.js")) {
                        player.sendWarningWithCode("Failed to load a component of the player", 304004);
                    } else if (consoleMessage.sourceId().contains("ima-plugin-sdk.js")) {
                        player.sendWarningWithCode("Failed to load a component of the player", 304005);
                    } else if (consoleMessage.sourceId().contains("related.js")) {
                        player.sendWarningWithCode("Failed to load a component of the player", 304006);
                    } else if (consoleMessage.sourceId().contains("mobile_workarounds.js")) {
                        player.sendWarningWithCode("Failed to load a component of the player", 304007);
                    } else if (consoleMessage.sourceId().contains("native-intersection-observer.js")) {
                        player.sendError("Sorry, the video player failed to load", 104008);
                    } else if (consoleMessage.sourceId().contains("native-playlistItem-callback.js")) {
                        player.sendError("Sorry, the video player failed to load", 104009);
                    } else if (consoleMessage.sourceId().contains("native_provider_pool.js")) {
                        player.sendError("Sorry, the video player failed to load", 104010);
                    } else if (consoleMessage.sourceId().contains("polyfills.parseFromString.js")) {
                        player.sendError("Sorry, the video player failed to load", 104011);
                    }
                    break;
                default:
                    break;
            }
        }

        // The default handling always runs, whatever the mapping above did, so the result does not
        // depend on whether a code was sent.
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public final void onDestroyEvent(DestroyEvent message) {
        // Cannot be undone.
        this.destroyed = true;
    }
}
