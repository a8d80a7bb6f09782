/*
 * Adds itself to the given lifecycle on construction and, on ON_DESTROY, releases the controller's
 * current ads loader.
 */
package com.jwplayer.ima;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class PrivateLifecycleObserverIc implements LifecycleObserver {
	private ImaAdsController controller;

	public PrivateLifecycleObserverIc(Lifecycle lifecycle, ImaAdsController controller) {
		this.controller = controller;
		lifecycle.addObserver(this);
	}
	@OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
	private void handleLifecycleDestroy() {
		this.controller.releaseAdsLoader();
	}
}
