/*
 * Tracks the activity's pause and resume on the given lifecycle and writes the controller's paused
 * flag, which blocks automatic PiP entry while the activity is paused.
 */
package com.longtailvideo.jwplayer.pip;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class PrivateLifecycleObserverPhi implements LifecycleObserver {
    private PictureInPictureController controller;

    /**
     * Registering in the constructor starts tracking as soon as the controller creates this
     * observer.
     */
    public PrivateLifecycleObserverPhi(Lifecycle lifecycle, PictureInPictureController controller) {
        this.controller = controller;
        lifecycle.addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void handleLifecyclePause() {
        controller.paused = true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void handleLifecycleResume() {
        controller.paused = false;
    }
}
