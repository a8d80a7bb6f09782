/*
 * Adds itself to the given lifecycle and, on ON_DESTROY, clears the shared ImaLoaderHub instance
 * so the next initSdk creates a new hub.
 */
package com.jwplayer.ima;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class PrivateLifecycleObserverIec implements LifecycleObserver {
	private ImaLoaderHub hub;

	public PrivateLifecycleObserverIec(Lifecycle lifecycle, ImaLoaderHub hub) {
		this.hub = hub;
		lifecycle.addObserver(this);
	}
	@OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
	private void handleLifecycleDestroy() {
		ImaLoaderHub.instance = null;
	}
}
