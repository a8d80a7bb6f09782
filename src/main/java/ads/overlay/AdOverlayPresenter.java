/*
 * Shows an ad overlay view on top of the player container, driven by events from three buses. The
 * constructor registers this object for six ad events and for fullscreen and controls events. It
 * also adds a hidden, full-size VastPlaybackView whose buttons call into the playback controller.
 * Break start hides the player controls and shows the overlay, pod, start and time events fill in
 * its pod label, skip settings, countdown and progress, and break end swaps the two views back.
 * unbind removes the view and drops each registration the constructor made.
 */
package ads.overlay;

import adconfig.AdSettings;
import adconfig.ExtendedAdsConfig;
import adconfig.PodAdsConfig;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.jwplayer.ui.views.ControlsContainerView;

import playerevents.AdBreakEndEvent;
import playerevents.AdBreakStartEvent;
import playerevents.AdPauseEvent;
import playerevents.AdPodEvent;
import playerevents.AdStartEvent;
import playerevents.AdTimeEvent;
import playerevents.ControlsVisibilityEvent;
import playerevents.FullscreenChangeEvent;

import playback.AdPlaybackController;

import listeners.AdBreakStartListener;
import listeners.AdEventListener;
import listeners.AdPauseListener;
import listeners.AdPodListener;
import listeners.AdStartListener;
import listeners.AdTimeListener;
import listeners.ControlsVisibilityListener;
import listeners.FullscreenListener;

import app.events.AdEventBus;
import app.events.ControlsEventBus;
import app.events.FullscreenEventBus;

import app.vast.view.VastPlaybackView;

import events.AdEvent2;
import events.ControlsEvent;
import events.FullscreenEvent;

import analytics.AnalyticsTracker;

import app.ui.res.StringResources;

public final class AdOverlayPresenter implements AdEventListener, AdBreakStartListener, AdPodListener, AdStartListener, AdPauseListener, AdTimeListener, FullscreenListener, ControlsVisibilityListener {
    private final FrameLayout container;
    private final VastPlaybackView adOverlay;
    private final ControlsContainerView controlsView;
    private final AdEventBus adEventBus;
    private final FullscreenEventBus<FullscreenEvent> fullscreenEventBus;
    private final ControlsEventBus controlsEventBus;
    private final AdSettings adsConfig;
    /**
     * Fixed at construction from the config's runtime type; when false, onAdStart looks up a
     * per-break skip offset in the config's ad breaks.
     */
    private final boolean extendedAds;
    private final AdPlaybackController playbackController;
    private final PlaybackListener clickListener;
    private final AnalyticsTracker analyticsTracker;
    /**
     * Mirrors the last fullscreen event; the overlay's toggle button asks the controller for the
     * opposite of this value.
     */
    private boolean isFullscreen;
    /**
     * These start empty and are overwritten on each pod event; while the URL is empty, the
     * click-through button does nothing.
     */
    private String clickThroughUrl;
    private String adTitle;
    private String adSubtitle;

    public AdOverlayPresenter(@NonNull AdSettings adsConfig, @NonNull FrameLayout container, @NonNull ControlsContainerView controlsView,
                              @NonNull AdPlaybackController playbackController, @NonNull AdEventBus adEventBus,
                              @NonNull FullscreenEventBus<FullscreenEvent> fullscreenEventBus, @NonNull ControlsEventBus controlsEventBus,
                              @NonNull AnalyticsTracker analyticsTracker) {
        this.container = container;
        this.controlsView = controlsView;
        this.adEventBus = adEventBus;
        this.fullscreenEventBus = fullscreenEventBus;
        this.controlsEventBus = controlsEventBus;
        this.playbackController = playbackController;
        this.isFullscreen = false;
        this.adsConfig = adsConfig;
        this.extendedAds = adsConfig instanceof ExtendedAdsConfig;
        this.clickThroughUrl = "";
        this.adTitle = "";
        this.adSubtitle = "";
        this.analyticsTracker = analyticsTracker;

        // Each registration here has a matching removeListener in unbind, which keeps this
        // presenter from receiving events after it is torn down.
        adEventBus.addListener(AdEvent2.AD_IMPRESSION, this);
        adEventBus.addListener(AdEvent2.AD_BREAK_START, this);
        adEventBus.addListener(AdEvent2.AD_BREAK_END, this);
        adEventBus.addListener(AdEvent2.AD_PLAY, this);
        adEventBus.addListener(AdEvent2.AD_PAUSE, this);
        adEventBus.addListener(AdEvent2.AD_TIME, this);
        fullscreenEventBus.addListener(FullscreenEvent.FULLSCREEN, this);
        controlsEventBus.addListener(ControlsEvent.CONTROLS, this);

        // The anonymous listener reads the presenter's fields when a button is pressed, so it
        // always uses the latest click-through URL and fullscreen state rather than the values at
        // construction.
        clickListener = new PlaybackListener() {
            @Override
            public void skip() {
                playbackController.skipAd();
            }

            @Override
            public void play() {
                playbackController.setPlaying(true);
            }

            @Override
            public void pause() {
                playbackController.setPlaying(false);
            }

            @Override
            public void toggleMute() {
                // Requests the opposite of the last reported fullscreen state; isFullscreen itself
                // changes only when the next fullscreen event arrives.
                playbackController.setFullscreen(!isFullscreen);
            }

            @Override
            public void openClickThrough() {
                // A null or empty URL skips the whole block, so no click is reported and no
                // activity is started.
                if (clickThroughUrl != null && !clickThroughUrl.isEmpty()) {
                    // The controller is told about the click before the browser intent is
                    // launched, and told that it was opened only after startActivity returns
                    // without throwing.
                    playbackController.onAdClicked();
                    // A scheme-relative URL, one starting with "//", gets "https:" prepended so
                    // the view intent has a full scheme to resolve.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(clickThroughUrl.startsWith("//") ? "https:" + clickThroughUrl : clickThroughUrl));
                    container.getContext().startActivity(i);
                    playbackController.onClickThroughOpened();
                }
            }
        };

        // The overlay starts as GONE and fills the container, so it covers the player only after
        // onAdBreakStart makes it visible.
        VastPlaybackView vastView = new VastPlaybackView(container.getContext());
        vastView.setVisibility(View.GONE);
        container.addView(vastView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        vastView.setOnPlaybackListener(clickListener);
        this.adOverlay = vastView;
    }

    @Override
    public void onAdBreakStart(AdBreakStartEvent event) {
        controlsView.setVisibility(View.GONE);
        adOverlay.setVisibility(View.VISIBLE);
        // The skip button stays hidden at break start, and the countdown shows a loading text
        // until the first time event replaces it.
        adOverlay.setSkipButtonVisibility(false);

        adOverlay.countdownText.setText(StringResources.jw_vast_loading_text);
        // Click listeners are bound again at every break start; onAdBreakEnd's reset comes first,
        // so each break begins from a freshly reset view.
        adOverlay.bindClickListeners();
    }

    @Override
    public void onAdBreakEnd(AdBreakEndEvent event) {
        // The overlay is reset before it is hidden, so the next break does not show the previous
        // ad's countdown or buttons.
        adOverlay.reset();
        adOverlay.setVisibility(View.GONE);
        controlsView.setVisibility(View.VISIBLE);
    }

    /**
     * Repeats the break-end steps first so the player controls come back even if teardown happens
     * mid-break, then detaches the view and removes all eight registrations.
     */
    public void unbind() {
        adOverlay.reset();
        adOverlay.setVisibility(View.GONE);
        controlsView.setVisibility(View.VISIBLE);

        container.removeView(adOverlay);

        adEventBus.removeListener(AdEvent2.AD_IMPRESSION, this);
        adEventBus.removeListener(AdEvent2.AD_BREAK_START, this);
        adEventBus.removeListener(AdEvent2.AD_BREAK_END, this);
        adEventBus.removeListener(AdEvent2.AD_PLAY, this);
        adEventBus.removeListener(AdEvent2.AD_PAUSE, this);
        adEventBus.removeListener(AdEvent2.AD_TIME, this);
        fullscreenEventBus.removeListener(FullscreenEvent.FULLSCREEN, this);
        controlsEventBus.removeListener(ControlsEvent.CONTROLS, this);
    }

    @Override
    public void onAdPod(AdPodEvent event) {
        clickThroughUrl = event.getClickThroughUrl();
        adTitle = event.getAdTitle();
        adSubtitle = event.getAdSubtitle();

        // Pod label shown in front of the countdown, only when the pod holds more than one ad
        String podMessage = adsConfig.getPodMessage();
        // Example: with a pod message "Ad __AD_POD_CURRENT__ of __AD_POD_LENGTH__", index 2 and
        // count 3, the label becomes "Ad 2 of 3".
        int podCount = event.getPodCount();
        int podIndex = event.getPodIndex();
        if (podCount > 1) {
            if (podMessage != null && !podMessage.equals("")) {
                adOverlay.podText = podMessage.replace("__AD_POD_CURRENT__", Integer.toString(podIndex))
                        .replace("__AD_POD_LENGTH__", Integer.toString(podCount));
                return;
            }
            // With no custom message, the built-in string resource is formatted with the index and
            // the count, in that order.
            adOverlay.podText = adOverlay.getContext().getString(StringResources.jw_vast_ad_pod_text, podIndex, podCount);
            return;
        }
        // A single-ad pod, or a count of zero, clears the label so the countdown stands alone.
        adOverlay.podText = "";
    }

    @Override
    public void onAdStart(AdStartEvent event) {
        controlsView.setVisibility(View.GONE);

        // The pod position is 1-based, so position 2 selects the ad break at index 1; without pod
        // info the value is -1, which fails the range check below and keeps the global offset.
        int position = (event.getPodInfo() != null) ? event.getPodInfo().getPosition() - 1 : -1;
        Integer skipOffset = adsConfig.getSkipOffset();
        // A non-extended config is cast to PodAdsConfig, and a non-null skip offset on the
        // matching ad break overrides the config-wide one.
        if (!extendedAds) {
            PodAdsConfig podAdsConfig = (PodAdsConfig) adsConfig;
            if (podAdsConfig.getAdBreaks() != null && position >= 0 && position < podAdsConfig.getAdBreaks().size()) {
                Integer offset = podAdsConfig.getAdBreaks().get(position).getSkipOffset();
                if (offset != null) {
                    skipOffset = offset;
                }
            }
        }

        adOverlay.setAdMessage(adsConfig.getAdMessage());
        // A null offset becomes -1, and onControlsVisibility shows the skip button only for
        // offsets above zero.
        if (skipOffset != null) {
            adOverlay.skipOffset = skipOffset;
        } else {
            adOverlay.skipOffset = -1;
        }
        adOverlay.skipButton.setSkipOffset(adOverlay.skipOffset);
        adOverlay.skipButton.setSkipMessage(adsConfig.getSkipMessage());
        adOverlay.skipButton.setSkipText(adsConfig.getSkipText());
        // Sets the play button's status to true when an ad starts; onAdPause sets it back to
        // false.
        adOverlay.setPlayButtonStatus(true);
    }

    @Override
    public void onAdTime(AdTimeEvent event) {
        double position = event.getPosition();
        double duration = event.getDuration();
        // Example: a duration of 30.4 and a position of 10.0 give 20.4, which rounds to 20 seconds
        // remaining.
        int remaining = (int) Math.round(duration - position);
        // podText is placed in front of the formatted countdown, so a pod message is shown as it
        // is.
        String text = adOverlay.podText + String.format(adOverlay.remainingTimeFormat, remaining);
        adOverlay.countdownText.setText(text);
        adOverlay.skipButton.onTimeUpdate(position, duration);
        // The progress bar works in whole milliseconds, so the same example sets its max to 30400
        // and its progress to 10000; abs keeps negative times out of the bar.
        int progress = Math.abs((int) (position * 1000.0));
        adOverlay.progressBar.setMax(Math.abs((int) (duration * 1000.0)));
        adOverlay.progressBar.setProgress(progress);
    }

    @Override
    public void onControlsVisibility(ControlsVisibilityEvent event) {
        boolean visible = event.isVisible();
        adOverlay.primaryControls.setVisibility(visible ? View.VISIBLE : View.GONE);
        adOverlay.secondaryControls.setVisibility(visible ? View.VISIBLE : View.GONE);
        adOverlay.countdownText.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The skip button follows the controls only when a positive skip offset was set, so ads
        // without one never show it.
        adOverlay.skipButton.setVisibility(visible && adOverlay.skipOffset > 0 ? View.VISIBLE : View.GONE);
        adOverlay.progressBar.setVisibility(!visible ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onFullscreen(FullscreenChangeEvent event) {
        // Stored first so a later toggle press requests the opposite of this state.
        isFullscreen = event.isFullscreen();
        adOverlay.setIsFullscreen(isFullscreen);
    }

    @Override
    public void onAdPause(AdPauseEvent event) {
        // Puts the play button back into its paused state; onAdStart sets it to playing when the
        // next ad begins.
        adOverlay.setPlayButtonStatus(false);
    }
}
