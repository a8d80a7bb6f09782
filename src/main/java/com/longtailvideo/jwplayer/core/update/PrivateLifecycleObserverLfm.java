/*
 * Observes the lifecycle passed to CoreUpdateManager. It adds itself when built, and on ON_DESTROY
 * it clears the shared instance so the next getInstance call builds a fresh manager for a new
 * lifecycle.
 */
package com.longtailvideo.jwplayer.core.update;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class PrivateLifecycleObserverLfm implements LifecycleObserver {
  private CoreUpdateManager manager;

  public PrivateLifecycleObserverLfm(Lifecycle lifecycle, CoreUpdateManager _manager) {
    manager = _manager;
    lifecycle.addObserver(this);
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  private void handleLifecycleDestroy() {
    CoreUpdateManager.instance = null;
  }
}
