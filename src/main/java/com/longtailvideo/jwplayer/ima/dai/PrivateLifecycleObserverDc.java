/*
 * Mirrors the host lifecycle into ad tracking, but only while an ad break is in progress. On
 * pause, it disables progress and sends a synthetic PAUSED event. On resume, it restarts playback
 * through the player handle and wrapper, sends a synthetic RESUMED event, then re-enables
 * progress. Outside an ad break, both handlers do nothing.
 */
package com.longtailvideo.jwplayer.ima.dai;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class PrivateLifecycleObserverDc implements LifecycleObserver {
    private DaiStreamController controller;

    public PrivateLifecycleObserverDc(Lifecycle lifecycle, DaiStreamController controller) {
        this.controller = controller;
        lifecycle.addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void handleLifecycleResume() {
        if (controller.adEventTracker != null && controller.streamPlayer != null && controller.inAdBreak) {
            controller.streamPlayer.playerHolder.resume();
            controller.streamPlayer.playerWrapper.setPlayWhenReady(true);
            controller.onAdEvent(new ResumedAdEvent(controller));
            controller.adEventTracker.progressEnabled = true;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void handleLifecyclePause() {
        if (controller.adEventTracker != null && controller.streamPlayer != null && controller.inAdBreak) {
            // Cleared before the event is dispatched, so no further progress is forwarded from
            // this point.
            controller.adEventTracker.progressEnabled = false;
            controller.onAdEvent(new PausedAdEvent(controller));
        }
    }
}
