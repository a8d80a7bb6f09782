/*
 * Holds a session's ad configs, clears them when content completes, and registers itself as a
 * PLAYLIST_ITEM listener on the dispatcher. The lifecycle observer that removes that listener on
 * destroy is created inside a Runnable posted to the handler, so binding runs on the handler's
 * thread after the constructor returns.
 */
package com.longtailvideo.jwplayer.ima;

import android.os.Handler;

import androidx.lifecycle.Lifecycle;

import ads.config2.AdConfig;
import app.events.PlaylistDispatcher;
import app.events2.ContentCompleteListener;
import event.ContentCompleteEvent;
import events.PlaylistEvent;

import java.util.ArrayList;
import java.util.List;

public final class AdSessionManager implements ContentCompleteListener {
    PlaylistDispatcher eventBus;
    private List<AdConfig> ads = new ArrayList<>();
    private PrivateLifecycleObserverAwti lifecycleObserver;

    @Override
    public final void onContentComplete(ContentCompleteEvent event) {
        this.ads.clear();
    }

    public AdSessionManager(Lifecycle lifecycle, Handler handler, PlaylistDispatcher dispatcher) {
        this.eventBus = dispatcher;
        handler.post(new Runnable() {
            @Override
            public final void run() {
                bindLifecycle(lifecycle);
            }
        });
        dispatcher.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
    }

    private void bindLifecycle(Lifecycle lifecycle) {
        this.lifecycleObserver = new PrivateLifecycleObserverAwti(lifecycle, this);
    }

}
