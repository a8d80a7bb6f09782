/*
 * Ties the manager's subscriptions to an Android Lifecycle: the constructor registers with the
 * lifecycle, and on ON_DESTROY it removes the manager from each bus event and from the
 * accessibility manager, undoing what the manager's constructor added.
 */
package com.jwplayer.ui;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import events.AdEvent2;
import events.CastEvent;
import events.PlaybackEvent;
import events.PlaylistEvent;

public class PrivateLifecycleObserverChh implements LifecycleObserver {

    private ControlsVisibilityManager manager;

    public PrivateLifecycleObserverChh(Lifecycle lifecycle, ControlsVisibilityManager manager) {
        this.manager = manager;
        lifecycle.addObserver(this);

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void handleLifecycleDestroy() {
        // Reads the manager's package-private bus fields, so this class has to stay in the same
        // package as the manager.
        manager.playerEvents.removeListener(PlaybackEvent.PLAY, manager);
        manager.playerEvents.removeListener(PlaybackEvent.ERROR, manager);
        manager.playerEvents.removeListener(PlaybackEvent.PAUSE, manager);
        manager.playerEvents.removeListener(PlaybackEvent.IDLE, manager);
        manager.playlistEvents.removeListener(PlaylistEvent.PLAYLIST_COMPLETE, manager);
        manager.adEvents.removeListener(AdEvent2.AD_BREAK_START, manager);
        manager.adEvents.removeListener(AdEvent2.AD_BREAK_END, manager);
        manager.castEvents.removeListener(CastEvent.CAST, manager);
        manager.accessibilityManager.removeAccessibilityStateChangeListener(manager);
    }
}
