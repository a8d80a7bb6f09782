/*
 * Owns one IMA DAI session: the SDK factory, the stream display container, the ads loader and,
 * once loaded, the stream manager, all wired to a DaiVideoStreamPlayer. The bridge drives it by
 * calling initSdk and registerListeners, setting pendingCallback and contentId, and requesting a
 * stream. onAdsManagerLoaded then starts the stream manager, whose events reach onAdEvent. There
 * they update inAdBreak, feed the AdEventTracker and republish cue points. Several fields are
 * package-visible because the bridge and the lifecycle observer read and reset them directly.
 */
package com.longtailvideo.jwplayer.ima.dai;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.CuePoint;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.StreamDisplayContainer;
import com.google.ads.interactivemedia.v3.api.StreamManager;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import ea.ContentCompleteEvent;
import ea.ContentStopEvent;

import eb.AdPlaybackController;

import fa.ContentCompleteListener;
import fa.PlayerEventListener;

import app.events.FullscreenEventBus;

import events.PlaybackEvent;
import events.PlaylistEvent;

import rb.CaptionCue;
import rb.CuePointFactory;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class DaiStreamController implements AdErrorEvent.AdErrorListener, AdEvent.AdEventListener, AdsLoader.AdsLoadedListener, PlayerEventListener, ContentCompleteListener {
    /**
     * Returned by getCuePointJson whenever there is no cue to report.
     */
    private final String emptyValue = "";

    ImaSdkFactory sdkFactory;

    private ViewGroup adContainer;

    private StreamDisplayContainer displayContainer;
    AdsLoader adsLoader;
    StreamManager streamManager;

    private LogListener logListener;

    /**
     * True between AD_BREAK_STARTED and AD_BREAK_ENDED; the lifecycle observer acts only while it
     * is set.
     */
    boolean inAdBreak = false;

    private List<View> overlayViews;

    private PrivateLifecycleObserverDc lifecycleObserver;

    DaiVideoStreamPlayer streamPlayer;

    AdEventTracker adEventTracker;

    private Context context;

    private AdPlaybackController adPlaybackController;
    private FullscreenEventBus<PlaybackEvent> firstFrameListeners;
    private FullscreenEventBus<PlaylistEvent> playlistListeners;

    /**
     * Answered with a failure by onAdError and then cleared, so only the first error per request
     * reaches script.
     */
    StreamResultListener pendingCallback;
    String contentId;

    private void log(String message) {
        if (logListener != null) {
            logListener.onMessage(message);
        }
    }

    /**
     * Returns start and end only for the last cue before seekPosition that has not yet played. For
     * example, an unplayed cue from 30.5 to 45.5 gives {"start":30.5,"end":45.5}. A played cue, no
     * cue, or no stream manager gives the empty string.
     */
    public final String getCuePointJson(int seekPosition) {
        if (streamManager == null) {
            return emptyValue;
        }
        CuePoint cue = streamManager.getPreviousCuePointForStreamTime(seekPosition);
        if (cue != null && !cue.isPlayed()) {
            JSONObject json = new JSONObject();
            try {
                json.put("start", cue.getStartTime());
                json.put("end", cue.getEndTime());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json.toString();
        }
        return emptyValue;
    }

    public DaiStreamController(
            Context context,
            Lifecycle lifecycle,
            DaiVideoStreamPlayer streamPlayer,
            LogListener logListener,
            AdPlaybackController adPlaybackController,
            FullscreenEventBus<PlaybackEvent> firstFrameEvents,
            FullscreenEventBus<PlaylistEvent> playlistEvents,
            ViewGroup adContainer,
            List<View> overlayViews) {
        this.context = context;
        this.adPlaybackController = adPlaybackController;
        this.firstFrameListeners = firstFrameEvents;
        this.playlistListeners = playlistEvents;
        this.adContainer = adContainer;
        this.sdkFactory = ImaSdkFactory.getInstance();
        this.streamPlayer = streamPlayer;
        this.logListener = logListener;
        this.overlayViews = overlayViews;

        // initSdk runs before the tracker, the lifecycle observer and the listeners are set up, so
        // displayContainer and adsLoader exist before any callback can arrive.
        initSdk();

        adEventTracker = new AdEventTracker(adPlaybackController);
        lifecycleObserver = new PrivateLifecycleObserverDc(lifecycle,this);
        registerListeners();
    }

    public final void registerListeners() {
        playlistListeners.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        firstFrameListeners.addListener(PlaybackEvent.FIRST_FRAME, this);
    }

    public final void unregisterListeners() {
        playlistListeners.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
        firstFrameListeners.removeListener(PlaybackEvent.FIRST_FRAME, this);
    }

    @Override
    public final void onContentComplete(ContentCompleteEvent contentCompleteEvent) {}

    @Override
    public final void onAdError(AdErrorEvent adErrorEvent) {
        adEventTracker.onAdError(adErrorEvent);
        // After logging, script is answered with the content id and primary false, so it can play
        // the content without ads.
        log(String.format("Error: %s\n", adErrorEvent.getError().getMessage()));
        log("Playing fallback Url\n");
        if (pendingCallback != null) {
            pendingCallback.onStreamResult(new StreamUrlResult(contentId, false));
            pendingCallback = null;
        }
    }

    @Override
    public final void onAdEvent(AdEvent adEvent) {
        // Progress is read from the stream player through the display container before dispatch,
        // so the tracker receives the current content position.
        VideoProgressUpdate adProgress = displayContainer.getVideoStreamPlayer().getContentProgress();
        switch (adEvent.getType()) {
            case AD_BREAK_STARTED: {
                inAdBreak = true;
                break;
            }
            case AD_BREAK_ENDED: {
                inAdBreak = false;
                break;
            }
        }
        adEventTracker.handleAdEvent(adEvent, adProgress, streamManager);
        // On cue point changes, each cue that does not start at 0.0 becomes a caption cue keyed by
        // its start time as a string. For example, starts 0.0, 120.0 and 300.0 give "120.0" and
        // "300.0". The list goes to the playback controller.
        if (adEvent.getType() == AdEvent.AdEventType.CUEPOINTS_CHANGED && adPlaybackController != null) {
            List<CuePoint> cues = streamManager.getCuePoints();
            if (cues == null) {
                return;
            }
            List<CaptionCue> captionCues = new ArrayList<>();
            for (int i = 0; i < cues.size(); i++) {
                CuePoint point = cues.get(i);
                boolean atStart = point.getStartTime() == 0.0;
                if (!atStart) {
                    captionCues.add(CuePointFactory.create(String.valueOf(point.getStartTime())));
                }
            }

            adPlaybackController.setCuePoints(captionCues);
        }
    }

    @Override
    public final void onContentStop(ContentStopEvent contentStopEvent) {
    }

    @Override
    public final void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
        // Both listeners are attached before init, so this controller is registered by the time
        // the stream manager starts.
        streamManager = adsManagerLoadedEvent.getStreamManager();
        streamManager.addAdErrorListener(this);
        streamManager.addAdEventListener(this);
        streamManager.init();
    }

    /**
     * Creates a new settings object, display container and ads loader on each call. The loader is
     * bound to this container, which routes playback to streamPlayer, renders ads into adContainer
     * and registers each overlay view as a video control; a null overlay list skips that
     * registration.
     */
    final void initSdk() {
        ImaSdkSettings settings = ImaSdkFactory.getInstance().createImaSdkSettings();
        settings.setPlayerType("DAISamplePlayer");
        this.displayContainer = this.sdkFactory.createStreamDisplayContainer();
        this.displayContainer.setVideoStreamPlayer(this.streamPlayer);
        this.displayContainer.setAdContainer(this.adContainer);
        List<View> overlayViews = this.overlayViews;
        if (overlayViews != null) {
            for (View overlayView : overlayViews) {
                this.displayContainer.registerVideoControlsOverlay(overlayView);
            }
        }
        this.adsLoader = this.sdkFactory.createAdsLoader(this.context, settings, this.displayContainer);
    }

    /**
     * Receives the outcome of one stream request: a stream URL or a fallback.
     */
    public interface StreamResultListener {
        void onStreamResult(StreamUrlResult result);
    }

    public interface LogListener {
        void onMessage(String message);
    }
}
