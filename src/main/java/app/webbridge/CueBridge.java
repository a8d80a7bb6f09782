package app.webbridge;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import ad.json.CaptionCueSerializer;

import java.util.HashSet;
import java.util.Set;

// Receives caption cues from JavaScript and hands each listener its own parsed list on the handler's thread.
public final class CueBridge {
    private Handler handler;
    public Set<CueListener> cueListeners;

    public CueBridge(Handler handler) {
        this.handler = handler;
        cueListeners = new HashSet<>();
    }

    private void dispatchCues(String jsonCues) {
        CaptionCueSerializer serializer = new CaptionCueSerializer();

        for(CueListener listener : cueListeners) {
            // Parsed once per listener, so no two listeners share one list.
            listener.onCues(serializer.parseCues(jsonCues));
        }
    }

    @JavascriptInterface
    public final void getCues(String jsonCues) {
        // Called on a WebView thread; posting moves parsing and delivery onto the handler's
        // thread.
        handler.post(() -> dispatchCues(jsonCues));
    }
}
