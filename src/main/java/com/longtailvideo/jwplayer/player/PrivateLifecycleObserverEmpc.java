/*
 * Forwards activity lifecycle events to a PlayerHost: resume and pause move it into and out of the
 * foreground, and destroy marks it destroyed, leaves the foreground and releases it.
 */
package com.longtailvideo.jwplayer.player;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import enums.PlayerState;

/**
 * LifecycleObserver used to notify the player of activity lifecycle events.
 */
public class PrivateLifecycleObserverEmpc implements LifecycleObserver {
    private PlayerHost playerHost;

    public PrivateLifecycleObserverEmpc(Lifecycle lifecycle, PlayerHost playerHost) {
        this.playerHost = playerHost;
        lifecycle.addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void handleLifecycleDestroy() {
        playerHost.destroyed = true;
        playerHost.setForeground(false);
        // Destroy repeats the foreground exit that pause performs before releasing the host.
        playerHost.release(true);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void handleLifecycleResume() {
        PlayerHost playerHost = this.playerHost;
        // The overlay is visible (View.VISIBLE, 0) only while the player is idle, and otherwise
        // View.INVISIBLE (4), which hides it but keeps its layout space.
        playerHost.overlay.setVisibility(playerHost.stateModel.state == PlayerState.IDLE ? 0 : 4);
        playerHost.setForeground(true);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void handleLifecyclePause() {
        playerHost.setForeground(false);
    }
}
