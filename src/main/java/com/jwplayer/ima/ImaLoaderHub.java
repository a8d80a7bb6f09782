/*
 * Shares one HubLoader result among all ad controllers through a static instance. The first
 * register moves state from IDLE to LOADING and starts a HubLoader with the key, passing the hub
 * as its listener. setEnabled stores the flag, moves to READY and posts the flag to every
 * registered listener. A listener that registers after READY is not stored; it gets the stored
 * flag posted to it. The static instance is cleared when the lifecycle given at creation is
 * destroyed.
 */
package com.jwplayer.ima;

import android.os.Handler;

import androidx.lifecycle.Lifecycle;

import adloader.AdRequestFactory;
import adloader.AdSessionFactory;
import adplayback.HubListener;
import adplayback.HubLoader;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ImaLoaderHub implements HubListener {
    /**
     * Set by ImaJavascriptBridge.initSdk and cleared by PrivateLifecycleObserverIec.
     */
    static ImaLoaderHub instance;
    private final String key;
    private final AdRequestFactory requestFactory;
    private final Handler handler;
    private final AdSessionFactory sessionFactory;
    private final Set<HubListener> listeners = new CopyOnWriteArraySet<>();
    /**
     * Holds one of the State values, 1 to 3.
     */
    private int state = 1;
    /**
     * False until setEnabled runs.
     */
    private boolean enabledFlag = false;
    private final PrivateLifecycleObserverIec lifecycleObserver;

    ImaLoaderHub(Lifecycle lifecycle, Handler handler, AdRequestFactory requestFactory, AdSessionFactory sessionFactory, String key) {
        this.handler = handler;
        this.requestFactory = requestFactory;
        this.sessionFactory = sessionFactory;
        this.key = key;
		this.lifecycleObserver = new PrivateLifecycleObserverIec(lifecycle, this);
    }

    @Override
    public final void setEnabled(boolean _flag) {
        this.enabledFlag = _flag;
        this.state = State.READY;
		for (final HubListener listener : listeners) {
			this.handler.post(() -> this.notifyListenerDeferred(listener));
		}
    }

    public final void register(HubListener _listener) {
        // The cases 1, 2 and 3 match IDLE, LOADING and READY; listeners sit in a set, so
        // registering the same controller twice while loading stores it once.
        switch (this.state) {
            case 1:
                this.state = State.LOADING;
                this.listeners.add(_listener);
                new HubLoader(this.requestFactory, this, this.key).execute(new Void[0]);
                return;
            case 2:
                this.listeners.add(_listener);
                return;
            case 3:
                this.handler.post(() -> this.notifyListener(_listener));
                return;
            default:
                return;
        }
    }

    private void notifyListener(HubListener listener) {
        listener.setEnabled(this.enabledFlag);
    }
    private void notifyListenerDeferred(HubListener listener) {
        listener.setEnabled(this.enabledFlag);
    }

    /**
     * Values for the state field.
     */
    static final class State {
        public static final int IDLE = 1;
        public static final int LOADING = 2;
        public static final int READY = 3;
        protected State() {
        }
    }
}
