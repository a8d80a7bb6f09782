/*
 * A WebViewClient that serves whitelisted app assets to the player page, runs the player setup
 * script when the page finishes loading, and sends every navigation to an external URI handler. A
 * request whose URL starts with the intercept prefix is answered from assets, a content provider
 * or a URL stream if its name was added with addAllowedAsset. Otherwise it gets an empty 403
 * response. Any other request is logged and left to the default handling. Page-finished listeners
 * are told after the setup script is queued.
 */
package player.web;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.events2.StringCallback;

import app.webbridge.UriLauncher;

import player.PlayerListener;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArraySet;

import utils.Logger;
import utils.WebViewUtils;

// WebViewClient variant which only allows a whitelist of resources from the asset/ folder
public final class WhitelistWebViewClient extends WebViewClient {
    /**
     * Created lazily on the first navigation if nothing set it before. Any StringCallback assigned
     * here takes over all link handling.
     */
    public StringCallback urlHandler;
    private final Context context;
    /**
     * The constructor puts the PlayerListener here, so a null listener is stored and later
     * skipped. The copy-on-write set lets iteration run while listeners are added elsewhere.
     */
    private final CopyOnWriteArraySet<PageFinishedListener> listeners;
    private String playerSetupScript;

    /**
     * Matched exactly against the text after the intercept prefix, so "js/a.js" and "/js/a.js" are
     * different entries. Names must be added before the page asks for them.
     */
    private HashSet<String> allowedAssets = new HashSet<>();

    public void addAllowedAsset(String allowedAsset) {
        allowedAssets.add(allowedAsset);
    }

    public WhitelistWebViewClient(Context context, PlayerListener playerListener, String playerSetupScript) {
        this.context = context;
        this.listeners = new CopyOnWriteArraySet<>();
        this.listeners.add(playerListener);
        this.playerSetupScript = playerSetupScript;
    }


    /**
     * Returns null for URLs outside the intercept prefix, so the caller falls back to the normal
     * network path. Inside the prefix it always returns a response: the asset, or a 403.
     */
    private WebResourceResponse interceptAsset(String url) {
        if (url.startsWith("https://intercept.jw/")) {
            // This is a magic asset URL managed by us
            String assetName = url.substring("https://intercept.jw/".length());
            if (allowedAssets.contains(assetName)) {
                try {
                    InputStream inputStream = null;
                    Context context = this.context;
                    URI assetUri = new URI("file:///android_asset/").resolve(assetName);
                    if (assetUri.getScheme().equals("asset") && assetUri.getAuthority() != null && !assetUri.getAuthority().isEmpty()) {
                        assetName = "/" + assetUri.getSchemeSpecificPart();
                        assetUri = new URI("asset", assetName, assetUri.getFragment());
                    }

                    // substring(14) drops the 14 characters of "/android_asset" and keeps the
                    // leading slash of the rest.
                    if (assetUri.getScheme().equals("file") && assetUri.getPath().startsWith("/android_asset")) {
                        assetName = assetUri.getPath().substring(14);
                        assetUri = new URI("asset", null, assetName, assetUri.getQuery(), assetUri.getFragment());
                    }

                    String assetScheme = assetUri.getScheme();
                    if ("asset".equals(assetScheme)) {
                        String assetPath = assetUri.getPath();
                        if (assetPath.startsWith("/")) {
                            assetPath = assetPath.substring(1);
                        }

                        inputStream = context.getAssets().open(assetPath);
                    } else if ("content".equals(assetScheme)) {
                        // openInputStream may return null. In that case the null check below fails
                        // and the request falls through to the 403 response.
                        inputStream = context.getContentResolver().openInputStream(Uri.parse(assetUri.toString()));
                    } else {
                        // Any other scheme, such as http or a plain file URI, is opened as a URL
                        // stream.
                        inputStream = assetUri.toURL().openStream();
                    }

                    if (inputStream != null) {
                        // The MIME type comes from the extension of the requested URL, not the
                        // resolved one. "a.js" maps through MimeTypeMap, and unknown extensions
                        // are served as octet-stream.
                        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
                        if (mime == null) {
                            mime = "application/octet-stream";
                        }
                        return new WebResourceResponse(mime, "UTF-8", inputStream);
                    }
                } catch (IOException | URISyntaxException e) {
                    e.printStackTrace();
                }
            }

            // Resource not allowed or not loadable, return a 403 error.
            ByteArrayInputStream data = new ByteArrayInputStream(new byte[0]);
            return new WebResourceResponse("text/plain", "UTF-8", 403, "Resource not whitelisted", new HashMap<String, String>(), data);
        }
        return null;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // The %s placeholder is filled with playerSetupScript. That script runs inside the
        // 'internal' plugin callback after playerInstance has been replaced by the internal API,
        // so it sees that API, not the public instance.
        String setupScript =
                "var licenseInfo = {};" +
                        "licenseInfo.key = new jwplayer.utils.key(jwplayer.key);" +
                        "licenseInfo.edition = licenseInfo.key.edition();" +
                        "if (['free','premium','platinum'].indexOf(licenseInfo.edition) !== -1){" +
                        "   jwplayer.key = 'INVALID_KEY';" +
                        "}" +
                        "licenseInfo.token = licenseInfo.key.token();" +
                        "licenseInfo.expiration = licenseInfo.key.expiration();" +
                        "licenseInfo.expiration = licenseInfo.expiration == null ? -1 : licenseInfo.expiration.getTime();" +
                        "InitializationHandler.storeKeyInformation(licenseInfo.edition, licenseInfo.token, licenseInfo.expiration);" +
                        "InitializationHandler.storeWebplayerVersion(jwplayer.version);" +
                        "var playerInstance = jwplayer(\"container\");" +
                        "Object.assign(RelatedPluginSDK.prototype, playerInstance.Events);" +
                        "playerInstance.registerPlugin('related', '8.0', RelatedPluginSDK);" +
                        "playerInstance.registerPlugin('internal', '8.0', function(internalPlayerApi) {" +
                        "    playerInstance = internalPlayerApi;" +
                        "  %s " +
                        "});" +
                        "var sharingPlugin = null;" +
                        "var relatedPlugin = null;";
        // This runs on every page finish, including reloads, so the setup script and plugin
        // registration repeat each time.
        WebViewUtils.evaluate(view, String.format(setupScript, playerSetupScript));
        for (PageFinishedListener listener : this.listeners) {
            // Skips the null that the constructor stores when it is given no PlayerListener.
            if (listener != null) {
                listener.onPageReady(view);
            }
        }
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest webReq) {
        String url = webReq.getUrl().toString();
        WebResourceResponse interceptedResponse = interceptAsset(url);
        if (interceptedResponse != null) {
            return interceptedResponse;
        }
        // Only requests not served from the whitelist are logged.
        Logger.logRequest(url);
        return super.shouldInterceptRequest(view, webReq);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A lazily built UriLauncher handles every navigation.
        if (this.urlHandler == null) {
            this.urlHandler = new UriLauncher(context);
        }

        urlHandler.handleString(url);
        // Returning true stops the WebView from ever navigating away itself; every URL goes to
        // urlHandler.
        return true;
    }

    public interface PageFinishedListener {
        void onPageReady(WebView webView);
    }
}
