package com.smartadserver.android.instreamsdk.adplayer;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import app.core.AdSdk;
import logging.Logger;
import resources.Layouts;

/**
 * WebView-based player driven by JavaScript calls on an instance object in the page. The WebView
 * is created by a main-thread post after construction, so it is null until that post runs.
 */
public class VpaidAdPlayer extends FrameLayout implements AdPlayer {

    @Nullable
    private WebView webView;

    /**
     * The listener notified of video tracking events.
     */
    private @Nullable
    AdPlayer.VideoTrackingListener videoTrackingListener;

    /**
     * Monitor progress
     */
    private @Nullable VpaidProgressMonitorTask progressMonitorTask;

    @NonNull
    private final Set<PlaybackEvent.PlaybackEventListener> listeners = new HashSet<>();

    private long duration = 0;

    /**
     * The loading timer.
     */
    private @NonNull
    final Timer loadingTimer;

    /**
     * Lock on the timer accesses.
     */
    private @NonNull final Object lock;

    /**
     * The tracking progress timer.
     */
    private @NonNull Timer progressTimer;

    /**
     * The lock for progress tracking.
     */
    private @NonNull
    final Object progressLock;

    private long lastPosition = -1;

    /**
     * Enable or not the ad break autoplay.
     */
    private boolean enableAdBreakAutoplay = true;

    // indicates that a resize has to be performed on next layout call.
    private boolean layoutPending = false;

    private boolean loaded = false;

    private boolean paused = false;

    private boolean muted = false;

    private boolean playing = false;

    private boolean ended = false;

    private long lastKnownPosition = 0;

    public VpaidAdPlayer(@NonNull Context context) {
        super(context);

        loadingTimer = new Timer("Loading timer");
        lock = new Object();

        progressTimer = new Timer("Progress monitor timer");
        progressLock = new Object();

        // initialize view structure
        init(context);

    }

    /**
     * Height of a 16:9 area at full screen width, capped at screen height. Example: 1080 x 2400
     * pixels gives round(1080 / 1.777...) = 608.
     */
    private int getOptimalHeight() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        // Real metrics include the system bar areas, so the result is based on the whole screen.
        display.getRealMetrics(metrics);
        double aspectRatio = 16.0/9.0;

        int heightFromWidth = (int)Math.round(metrics.widthPixels/aspectRatio);

        return Math.min(metrics.heightPixels, heightFromWidth);
    }

    private void initWebView(Context context) {

        // inflate the web view
        webView = (WebView) LayoutInflater.from(context).inflate(Layouts.svs_vpaid_player_view, null);

        // transparent background
        webView.setBackgroundColor(Color.TRANSPARENT);

        // settings
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Lets the ad play without a tap.
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(false);
        settings.setSupportMultipleWindows(true);

        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // Not focusable, so the web view takes no focus or key input from the host app.
        webView.setFocusable(false);
        webView.setFocusableInTouchMode(false);

        // create the layoutParams
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void resizeWebView() {
        if (webView != null) {
            // Width fills the parent, and height is the 16:9 value from getOptimalHeight.
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, getOptimalHeight());
            webView.setLayoutParams(params);
        }
    }

    private void setMonitorProgressEnabled(boolean enabled) {
        synchronized (progressLock) {
            if (progressMonitorTask != null && !enabled) {
                progressMonitorTask.cancel();
                progressMonitorTask = null;
            } else if (progressMonitorTask == null && enabled) {
                progressMonitorTask = new VpaidProgressMonitorTask();

                try {
                    // First check after 250 ms, then every 250 ms, on progressTimer's thread.
                    progressTimer.scheduleAtFixedRate(progressMonitorTask, 250, 250);
                } catch (Exception ignored) {
                    // timer was already canceled.
                }
            }
        }
    }

    /**
     * Off the main thread, blocks for up to 300 ms waiting for the page. On the main thread, or on
     * timeout, returns the last known position. Returns -1 when the page answers with something
     * other than a number.
     */
    @Override
    public long getCurrentPosition() {
        final long[] position = new long[]{lastKnownPosition};

        // we ask to get a result on the webview
        AdSdk.JsResultCallback callback = new AdSdk.JsResultCallback() {
            // notify() requires holding the callback's monitor, hence the synchronized onResult.
            @Override
            public synchronized void onResult(@NonNull String result) {
                // we got a success result as a double
                try {
                    // The page reports seconds, so 2.5 becomes 2500 ms. Only successfully parsed
                    // values update lastKnownPosition.
                    position[0] = (long) (Double.parseDouble(result) * 1000);
                    lastKnownPosition = position[0];
                }
                // something is wrong with the returned result
                catch (NumberFormatException ex) {
                    position[0] = -1;
                }

                // let's continue since we got the result
                notify();
            }
        };

        // lock on the callback to wait for its result
        synchronized (callback) {
            if (webView != null) {
                // Called while holding the callback's lock, so a result that arrives at once on
                // another thread waits until wait() releases the lock, and its notify is not lost.
                AdSdk.evaluateJavascript(webView, "instance.getCurrentTime();", callback);

                if (!AdSdk.isMainThread()) {
                    try {
                        // wait for the result for 300ms, or until notify was called.
                        callback.wait(300);
                    } catch (InterruptedException ignored) {
                        // do nothing
                    }
                }
            }
        }

        return position[0];
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The resize is posted rather than applied inline, so layout params are not changed during
        // the layout pass.
        if (layoutPending) {
            // the view has been layout again and a resize was required before,
            // we can apply the new size now.
            scheduleResize();
        }
    }

    /**
     * Only posts the change, so the page sees it on a later main-thread turn.
     */
    @Override
    public void setMuted(boolean muted) {
        Logger.getSharedInstance().logDebug("SVSVPAIDAdPlayer", "setMuted " + muted);
        // inform the player of the new muted state on main thread
        AdSdk.getMainHandler().post(() -> applyMute(muted));
    }

    private void applyMute(boolean muted) {
        final String call = muted ? "instance.mute();" : "instance.unmute();";
        // evaluate muting or unmuting according to the new state
        AdSdk.evaluateJavascript(webView, call, null);
    }

    /**
     * A WebView must be created on the main thread. Because of the post, webView stays null until
     * the queued init runs, even when called from the main thread.
     */
    private void init(@NonNull final Context context) {
        // execute init on main thread
        AdSdk.getMainHandler().post(() -> initWebView(context));
    }

    @Override
    public void setVolumeLevel(float value) {

    }

    /**
     * Schedule the view resize on main thread.
     */
    private void scheduleResize() {
        // resize the player on main thread
        AdSdk.getMainHandler().post(this::resizeWebView);
    }

    public float getPlayerHeight() {
        return this.getHeight();
    }

    public float getPlayerWidth() {
        return this.getWidth();
    }

    @Override
    public long getTotalTime() {
        return duration;
    }

    @Override
    public float getVolumeLevel() {
        // Always reports full volume; the page is not queried.
        return 1;
    }

    public void setEnableAdBreakAutoplay(boolean value) {
        this.enableAdBreakAutoplay = value;
    }

    public void setVideoTrackingEventListener(@Nullable AdPlayer.VideoTrackingListener listener) {
        this.videoTrackingListener = listener;
    }

    /**
     * Monitors the video progress, triggered every 250ms.
     */
    private class VpaidProgressMonitorTask extends TimerTask {

        // the last observed playback position
        long lastPosition = -1;

        /// last time when `lastPosition`changed
        long lastPositionChangeTime = -1;

        // indicates if this task dispatched a stall start event
        boolean adBreakStartSent = false;

        // indicates if a stall timeout has been reported
        boolean stallReported = false;

        /**
         * Set when setMonitorProgressEnabled cancels the task inside progressLock, and read under
         * the same lock.
         */
        boolean cancelled = false;

        @Override
        public boolean cancel() {
            cancelled = true;
            return super.cancel();
        }

        /**
         * Calls getCurrentPosition off the main thread, so each check may wait up to 300 ms for
         * the page.
         */
        @Override
        public void run() {

            // monitor video progress

            final long currentPosition = getCurrentPosition();

            synchronized (progressLock) {
                if (!cancelled) {

                }
            }
        }
    }
}
