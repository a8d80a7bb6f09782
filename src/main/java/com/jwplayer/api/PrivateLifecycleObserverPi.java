/*
 * Receives the host Lifecycle's resume, pause and destroy events through annotated methods and
 * acts on the PlayerController it was given. On resume it registers the controller's two viewable
 * dispatchers with the player instance and calls onResume on every lifecycle listener. On pause it
 * calls onPause only when the viewability configurator reports that it is not active. On destroy
 * it undoes the controller's setup: update-manager references, dispatcher registrations, UI
 * component view models and the playlist metadata's source link.
 */
package com.jwplayer.api;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import player.bridge.ErrorBridge;

import com.jwplayer.ui.UiComponentFactory;
import com.longtailvideo.jwplayer.core.PlayerCore;
import com.longtailvideo.jwplayer.core.update.CoreUpdateManager;

import hooks.PlayerLifecycleListener;
import hooks.PlayerListener;

import java.lang.ref.WeakReference;

import metadata.PlaylistMetadata;

import app.viewmodel.ObservableViewModel;

public class PrivateLifecycleObserverPi implements LifecycleObserver {
    private PlayerController player;

    public PrivateLifecycleObserverPi(Lifecycle lifecycle, PlayerController playerController) {
        player = playerController;
        // Registering in the constructor means that creating the object is enough to begin
        // receiving events.
        lifecycle.addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void handleLifecycleResume() {
        // This runs on every resume, not only the first one, so the dispatchers are registered
        // again after each pause; only destroy unregisters them.
        player.playerInstance.register(player.playerEvents);
        player.playerInstance.register(player.viewEvents);
        for (PlayerLifecycleListener lifecycleListener : player.listeners) {
            lifecycleListener.onResume();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void handleLifecyclePause() {
        // While the configurator reports active, listeners receive no onPause, even though
        // onResume is still delivered on the next resume.
        if (!player.viewabilityChecker.isActive()) {
            for (PlayerLifecycleListener lifecycleListener : player.listeners) {
                lifecycleListener.onPause();
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void handleLifecycleDestroy() {
        player.isViewable();
        CoreUpdateManager coreUpdater = player.coreUpdater;
        PlayerCore playerCore = player.core;
        ErrorBridge playerHost = player.playerHost;
        PlayerListener playerUpdateListener = player.playerUpdateListener;
        // Drop the weak references this player registered with the update manager
        WeakReference coreReference = null;
        // The comparison is by identity, and the loop keeps the last match. A reference whose
        // target has been collected returns null and so never matches a live core.
        for (WeakReference reference : coreUpdater.coreRefs) {
            if (reference.get() == playerCore) {
                coreReference = reference;
            }
        }
        if (coreReference != null) {
            coreUpdater.coreRefs.remove(coreReference);
        }
        WeakReference hostReference = null;
        for (WeakReference reference : coreUpdater.hostRefs) {
            if (reference.get() == playerHost) {
                hostReference = reference;
            }
        }
        // The lookup result is removed without a null check, unlike the core reference above.
        coreUpdater.hostRefs.remove(hostReference);
        WeakReference listenerReference = null;
        for (WeakReference reference : coreUpdater.listenerRefs) {
            if (reference.get() == playerUpdateListener) {
                listenerReference = reference;
            }
        }
        coreUpdater.listenerRefs.remove(listenerReference);
        player.playerInstance.unregister(player.playerEvents);
        player.playerInstance.unregister(player.viewEvents);
        UiComponentFactory uiComponentFactory = player.uiController.componentFactory;
        // Each component view model is released before the map is cleared, so none is left
        // registered and the factory holds no stale entries.
        for (ObservableViewModel componentViewModel : uiComponentFactory.components.values()) {
            componentViewModel.release();
        }
        uiComponentFactory.components.clear();
        PlaylistMetadata playlistMetadata = player.playlistMetadata;
        playlistMetadata.release();
        // Detaching from the source and nulling source, callback and handler leaves this metadata
        // object unusable afterwards, so it must not be reused once destroy has run.
        playlistMetadata.source.removeListener(playlistMetadata);
        playlistMetadata.source = null;
        playlistMetadata.callback = null;
        playlistMetadata.handler = null;
    }
}
