/*
 * Lets page JavaScript hand playlist items back to native code. The constructor posts registration
 * of this object on the WebView under a fixed interface name. When the page calls
 * onPlaylistItemCallbackInvoked, the item JSON is parsed and passed with its index to
 * playlistItemCallback. If no callback is set, the page's pending promise is resolved with no
 * replacement instead.
 */
package logging2;

import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import app.events2.ItemCallback;
import app.playlist.PlaylistItem;
import ad.json.PlaylistItemParser;

import org.json.JSONException;

public final class PlaylistItemCallbackController {
    public ItemCallback playlistItemCallback;
    public final JsPlayerCommands commands;
    private final String callbackName = "SDKPlaylistItemCallbackController";
    private ItemCallback.ItemSink callbackListener = new ItemCallback.ItemSink() {
    };
    final PlaylistItemParser jsonParser;

    public PlaylistItemCallbackController(Handler handler, WebView webView, JsPlayerCommands commands, PlaylistItemParser jsonParser) {
        this.commands = commands;
        this.jsonParser = jsonParser;
        // Registration is posted to the handler instead of being done inline, so it runs on that
        // handler's thread.
        handler.post(() -> PlaylistItemCallbackController.this.registerJsInterface(webView));
    }

    @JavascriptInterface
    public final void onPlaylistItemCallbackInvoked(String item, int index) {
        if (this.playlistItemCallback != null) {
            PlaylistItem playlistItem = null;

            try {
                // A parse failure is swallowed, so the callback then receives a null item together
                // with the original index.
                playlistItem = jsonParser.parse(item);
            } catch (JSONException e) {
            }

            this.playlistItemCallback.handleItem(this.callbackListener, playlistItem, index);
        } else {
            this.resolveEmpty();
        }
    }

    private void registerJsInterface(WebView webView) {
        webView.addJavascriptInterface(this, callbackName);
    }

    final void resolveEmpty() {
        this.commands.resolvePromise2(null);
    }
}
