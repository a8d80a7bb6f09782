/*
 * Ties AdSessionManager to a lifecycle. It adds itself as an observer when built, and on
 * ON_DESTROY it removes the manager's PLAYLIST_ITEM listener from the dispatcher the manager
 * registered with.
 */
package com.longtailvideo.jwplayer.ima;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.events.PlaylistDispatcher;
import events.PlaylistEvent;

public class PrivateLifecycleObserverAwti implements LifecycleObserver {
  private AdSessionManager owner;

  public PrivateLifecycleObserverAwti(Lifecycle lifecycle, AdSessionManager _owner) {
    this.owner = _owner;
    lifecycle.addObserver(this);
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  private void handleLifecycleDestroy() {
    PlaylistDispatcher dispatcher = this.owner.eventBus;
    dispatcher.removeListener(PlaylistEvent.PLAYLIST_ITEM, this.owner);
  }
}
