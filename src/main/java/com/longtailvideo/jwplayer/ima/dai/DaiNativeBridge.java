/*
 * Exposes a JavaScript interface named DaiNativePlugin on the WebView, so page script can drive
 * native IMA DAI stream requests. The calls that change state (init, requestStream, destroy) are
 * posted to the Handler, so controller creation, stream requests and release run in post order on
 * the handler's thread. getPreviousCuePointForStreamTime instead runs on the calling JavaScript
 * thread. requestStream relies on init having run first, because handleStreamRequest uses the
 * controller without a null check. Outcomes go back to script through FinishedRequestCallback.
 */
package com.longtailvideo.jwplayer.ima.dai;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.lifecycle.Lifecycle;

import com.google.ads.interactivemedia.v3.api.StreamRequest;

import eb.AdPlaybackController;
import eb.JavascriptExecutor;

import app.events.FullscreenEventBus;

import events.PlaybackEvent;
import events.PlaylistEvent;

import o9.AdsSessionProvider;

import ad.json.StreamRequestParser;

import la.ImaDaiSettings;

import y9.OverlayViewProvider;

import java.util.List;

import org.json.JSONException;

public final class DaiNativeBridge {
    /**
     * Written on the handler thread and read from the JavaScript thread, hence volatile.
     */
    private volatile DaiStreamController streamController;
    private final Context context;
    private final ViewGroup adContainer;
    private final Handler handler;
    private final AdPlaybackController cuePointListener;
    private final DaiStreamControllerFactory controllerFactory;
    private final FullscreenEventBus<PlaybackEvent> firstFrameListeners;
    private final FullscreenEventBus<PlaylistEvent> playlistListeners;
    private final StreamRequestParser requestParser;
    private final Lifecycle lifecycle;
    private final OverlayViewProvider overlayViewProvider;
    private final AdsSessionProvider adsSessionProvider;
    /**
     * Package-visible so FinishedRequestCallback can run its result script through it.
     */
    final JavascriptExecutor javascriptExecutor;

    public DaiNativeBridge(
            ViewGroup adContainer,
            WebView webView,
            Handler handler,
            Context context,
            Lifecycle lifecycle,
            AdPlaybackController cuePointListener,
            JavascriptExecutor javascriptExecutor,
            DaiStreamControllerFactory controllerFactory,
            FullscreenEventBus<PlaybackEvent> firstFrameListeners,
            FullscreenEventBus<PlaylistEvent> playlistListeners,
            OverlayViewProvider overlayViewProvider,
            AdsSessionProvider adsSessionProvider,
            StreamRequestParser requestParser) {

        this.adContainer = adContainer;
        this.handler = handler;
        this.context = context;
        this.lifecycle = lifecycle;
        this.cuePointListener = cuePointListener;
        this.javascriptExecutor = javascriptExecutor;
        this.controllerFactory = controllerFactory;
        this.firstFrameListeners = firstFrameListeners;
        this.playlistListeners = playlistListeners;
        this.overlayViewProvider = overlayViewProvider;
        this.adsSessionProvider = adsSessionProvider;
        this.requestParser = requestParser;

        // Posted rather than run inline, so the interface is added on the handler's thread.
        handler.post(() -> addJavascriptBridge(webView));
    }

    /**
     * Tears down in order: clears ad-break state, completes and detaches the ads loader, destroys
     * the stream manager, drops the event-bus and ads-session listeners, then nulls the field.
     * After that, cue point queries return an empty string, and a second call does nothing.
     */
    private void releaseController() {
        if (streamController != null) {
            streamController.inAdBreak = false;
            if (streamController.adsLoader != null) {
                streamController.adsLoader.contentComplete();
                streamController.adsLoader.removeAdErrorListener(streamController);
                streamController.adsLoader.removeAdsLoadedListener(streamController);
                streamController.adsLoader = null;
            }
            if (streamController.streamManager != null) {
                streamController.streamManager.destroy();
                streamController.streamManager = null;
            }
            streamController.unregisterListeners();
            if (streamController.streamPlayer != null) {
                streamController.streamPlayer.adsSession.removeListener(streamController.streamPlayer);
            }
            streamController = null;
        }
    }

    /**
     * A JSON parse failure leaves settings null, which takes the cleanup branch and sends nothing
     * back to script.
     */
    private void handleStreamRequest(String streamRequest, final String contentId) {
        ImaDaiSettings settings = null;

        try {
            settings = requestParser.parseRequest(streamRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // initSdk builds a new display container and ads loader on every request, replacing the
        // previous loader reference.
        streamController.initSdk();
        streamController.registerListeners();
        if (settings != null) {

            //Clean up to prepare for another stream.
            if (streamController.adsLoader != null) {
                streamController.adsLoader.contentComplete();
            }
            FinishedRequestCallback callback = new FinishedRequestCallback(this);
            if (streamController.streamManager != null) {
                streamController.streamManager.destroy();
                streamController.streamManager = null;
            }
            // Removing before adding keeps this controller registered only once on the loader.
            streamController.adsLoader.removeAdErrorListener(streamController);
            streamController.adsLoader.removeAdsLoadedListener(streamController);

            streamController.adsLoader.addAdErrorListener(streamController);
            streamController.adsLoader.addAdsLoadedListener(streamController);

            StreamRequest request = null;

            // An asset key selects a live request. Otherwise, both a content source id and a video
            // id are needed for a VOD request, whose format is HLS unless DASH is configured. With
            // neither, request stays null.
            if (settings.getAssetKey() != null) {
                request = streamController.sdkFactory.createLiveStreamRequest(settings.getAssetKey(), settings.getApiKey());
            } else if (settings.getContentSourceId() != null && settings.getVideoId() != null) {
                request = streamController.sdkFactory.createVodStreamRequest(settings.getContentSourceId(), settings.getVideoId(), settings.getApiKey());

                if (settings.getStreamFormat() == ImaDaiSettings.StreamFormat.DASH) {
                    request.setFormat(StreamRequest.StreamFormat.DASH);
                } else {
                    request.setFormat(StreamRequest.StreamFormat.HLS);
                }
                if (settings.getAdTagParameters() != null) {
                    request.setAdTagParameters(settings.getAdTagParameters());
                }
            }

            // Request the stream.
            if (request == null) {
                // With no usable identifiers, script is answered at once with the content id and
                // primary false.
                callback.onStreamResult(new StreamUrlResult(contentId, false));
                return;
            }
            streamController.adsLoader.requestStream(request);
            // Stored on both objects: onAdError answers through the controller's copy and loadUrl
            // through the player's, and each clears its own copy after firing.
            streamController.contentId = contentId;
            streamController.pendingCallback = callback;
            streamController.streamPlayer.pendingCallback = callback;
        } else {
            // When settings are unusable, ad-break state is cleared and listening stops, but the
            // controller and its loader are kept for later calls.
            streamController.inAdBreak = false;
            if (streamController.adsLoader != null) {
                streamController.adsLoader.contentComplete();
                streamController.adsLoader.removeAdErrorListener(streamController);
                streamController.adsLoader.removeAdsLoadedListener(streamController);
            }
            streamController.unregisterListeners();
        }
    }

    private void createController() {
        // Overlay views are taken as they are at this moment; initSdk registers them as video
        // controls.
        List<View> overlayViews = overlayViewProvider.getOverlayViews();
        streamController = controllerFactory.create(
                context, lifecycle, cuePointListener, firstFrameListeners, playlistListeners, adContainer, adsSessionProvider, overlayViews
        );
    }

    private void addJavascriptBridge(WebView webView) {
        // Page script reaches the @JavascriptInterface methods below under this name.
        webView.addJavascriptInterface(this, "DaiNativePlugin");
    }

    // Called from JavaScript to set up the native stream controller.
    @JavascriptInterface
    public final void init() {
        handler.post(this::createController);
    }

    // Called from javascript to request a stream.
    @JavascriptInterface
    public final void requestStream(final String jsonData, final String id) {
        handler.post(() -> handleStreamRequest(jsonData, id));
    }

    // Called from javascript to retrieve a cue point for a given media time.
    @JavascriptInterface
    public final String getPreviousCuePointForStreamTime(int seekPosition) {
        // Read once into a local, so a release on the handler thread cannot null it between the
        // check and the call.
        DaiStreamController controller = streamController;
        if (controller == null) {
            // An empty string means there is no controller, either before init or after destroy.
            return "";
        }
        return controller.getCuePointJson(seekPosition);
    }

    // Called from javascript, releases the DAI objects if present.
    @JavascriptInterface
    public final void destroy() {
        handler.post(this::releaseController);
    }
}
