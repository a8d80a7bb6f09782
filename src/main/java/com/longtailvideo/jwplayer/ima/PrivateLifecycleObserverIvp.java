/*
 * Watches the host lifecycle for ExoAdPlayer. On ON_RESUME it calls resume only while the ad
 * player's active flag is set, so an ad that was playing or asked to play continues and idle
 * players stay stopped.
 */
package com.longtailvideo.jwplayer.ima;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class PrivateLifecycleObserverIvp implements LifecycleObserver {
  private ExoAdPlayer adPlayer;

  public PrivateLifecycleObserverIvp(Lifecycle lifecycle, ExoAdPlayer _adPlayer) {
    adPlayer = _adPlayer;
    lifecycle.addObserver(this);
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  private void handleLifecycleResume() {
    if (this.adPlayer.active) {
      this.adPlayer.resume();
    }
  }
}
