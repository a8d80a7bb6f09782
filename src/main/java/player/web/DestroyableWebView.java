/*
 * A final WebView subclass that ignores loading and script calls once it has been destroyed. The
 * overridden evaluate, load and post methods all check one flag, which only destroy sets.
 * Over-scrolling is switched off as well.
 */
package player.web;

import android.content.Context;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.util.Map;

public final class DestroyableWebView extends WebView {
    /**
     * Set only after super.destroy() returns, so calls made during that teardown still reach
     * WebView.
     */
    private boolean destroyed;

    @Override
    public final void destroy() {
        super.destroy();
        destroyed = true;
    }

    @Override
    public final void evaluateJavascript(String js, final ValueCallback<String> val) {
        if (!destroyed) {
            super.evaluateJavascript(js, val);
        }
    }

    @Override
    public final void loadData(String data, String mime, String encoding) {
        if (!destroyed) {
            super.loadData(data, mime, encoding);
        }
    }

    @Override
    public final void loadDataWithBaseURL(String baseUrl, String data, String mime, String encoding, String historyUrl) {
        if (!destroyed) {
            super.loadDataWithBaseURL(baseUrl, data, mime, encoding, historyUrl);
        }
    }

    @Override
    public final void loadUrl(String url, Map<String, String> extraHeaders) {
        if (!destroyed) {
            super.loadUrl(url, extraHeaders);
        }
    }

    @Override
    public final void postUrl(String url, byte[] postData) {
        if (!destroyed) {
            super.postUrl(url, postData);
        }
    }

    @Override
    public final void loadUrl(String url) {
        if (!destroyed) {
            super.loadUrl(url);
        }
    }

    /**
     * Returns false without calling super, so every over-scroll request is dropped and no clamping
     * is reported.
     */
    @Override
    public final boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
            int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return false;
    }

    public DestroyableWebView(Context context) {
        super(context);
    }
}
