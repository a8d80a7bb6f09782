/*
 * Ties an AdController to the activity lifecycle: ads pause on activity pause and resume on
 * resume, and on destroy ads are paused and the controller stops listening for ad play and setup
 * ready events.
 */
package com.longtailvideo.jwplayer.player;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import events.AdEvent2;
import events.SetupEvent;

/**
 * LifecycleObserver used to notify the ad controller of activity lifecycle events.
 */
public class PrivateLifecycleObserverPnvh implements LifecycleObserver {
    private AdController adController;

    public PrivateLifecycleObserverPnvh(Lifecycle lifecycle, AdController adController) {
        this.adController = adController;
        lifecycle.addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void handleLifecycleDestroy() {
        adController.pause();
        // Removing both listeners on destroy stops the event buses from calling the controller
        // after the activity is gone.
        adController.adEvents.removeListener(AdEvent2.AD_PLAY, adController);
        adController.setupEvents.removeListener(SetupEvent.READY, adController);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void handleLifecycleResume() {
        adController.resume();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void handleLifecyclePause() {
        adController.pause();
    }
}
