package view.ref;

import android.webkit.WebView;

import java.lang.ref.WeakReference;

/**
 * Weakly references a WebView; get() returns null once it is collected.
 */
public class WebViewRef extends WeakReference<WebView> {

	public WebViewRef(WebView webView) {
		super(webView);
	}

}
