/*
 * Drives the cast device menu. Cast features work only when both a MediaRouter and a
 * SessionManager were supplied (isCastAvailable); otherwise the menu is always forced hidden.
 * Showing the menu adds a route callback with an active scan, passes the flag to SuppressHelper
 * with the shared items list and to uiContainer.b, and records a PLAYING state so it can call back
 * into the player when the menu closes; hiding removes the route callback. The Cast callbacks and
 * route selector are built only when the Chromecast integration reports itself available, and
 * attach, detach and release manage IDLE and PLAY subscriptions on the playback bus.
 */
package app.viewmodel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.mediarouter.media.MediaControlIntent;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import event.PlayerReferenceEvent;
import event.ContentResumeEvent;

import listeners.PlayerReferenceListener;
import app.events2.PlaybackStateListener;

import app.events.PlaybackStateDispatcher;

import logging2.PlayerStateProvider;

import java.util.List;

import controls.SuppressHelper;
import controls.Suppressible;

import util.IntegrationType;
import util.TextFormatter;

import app.events.ControlsEventBus;

import model.PlaybackModel;

import uistate.ConnectionState;

import events.PlaybackEvent;

import player.controls.PlayerConfig;

/**
 * The CastViewModel works with the component in the controls viewModel layer
 * to display a menu view for the latest available chromecast devices.
 */
public final class CastViewModel extends ObservableViewModel
        implements PlayerReferenceListener, PlaybackStateListener {

    /**
     * Checked in the constructor to decide whether the Cast framework callbacks and route selector
     * are created at all.
     */
    private final static IntegrationType castIntegrationType = IntegrationType.CHROMECAST;
    @Nullable
    public MediaRouter mediaRouter;
    public final MutableLiveData<Boolean> connected;
    public final MutableLiveData<List<MediaRouter.RouteInfo>> routes;
    public final MutableLiveData<String> deviceName;
    public final MutableLiveData<ConnectionState> connectionState;
    private RemoteMediaClient.Callback remoteCallback;
    @Nullable
    private RemoteMediaClient remoteMediaClient;

    private MediaRouter.Callback routeCallback;
    private SessionManagerListener<CastSession> sessionListener;
    @Nullable
    private SessionManager sessionManager;
    /**
     * Holds PLAYING while the menu is open over a playing, unconnected player, and null otherwise,
     * so player.c() in updatePlayback is reached once per such menu session.
     */
    private PlaybackModel stateBeforeCast;
    private com.longtailvideo.jwplayer.core.c_2 player;
    private PlayerStateProvider playerConfig;
    private PlaybackStateDispatcher eventBus;
    private MediaRouteSelector routeSelector;
    private com.jwplayer.ui.a_2 uiContainer;
    /**
     * The same list object given to the constructor; release clears it, which empties the caller's
     * list too.
     */
    private List<Suppressible> items;

    public CastViewModel(@NonNull ControlsEventBus dispatcher,
                         @NonNull com.longtailvideo.jwplayer.core.c_2 player,
                         @NonNull PlayerStateProvider config,
                         @NonNull List<Suppressible> items,
                         @NonNull com.jwplayer.ui.a_2 container,
                         @Nullable MediaRouter mediaRouter,
                         @Nullable SessionManager sessionManager,
                         @NonNull PlaybackStateDispatcher eventBus) {
        super(dispatcher);
        this.player = player;
        this.playerConfig = config;
        this.items = items;
        this.uiContainer = container;
        this.mediaRouter = mediaRouter;
        this.sessionManager = sessionManager;
        this.eventBus = eventBus;

        if (castIntegrationType.isAvailable()) {
            remoteCallback =
                    new RemoteMediaClient.Callback() { };
            sessionListener =
                    new SessionManagerListener<CastSession>() {
                        @Override
                        public void onSessionStarting(CastSession session) {
                        }

                        @Override
                        public void onSessionStarted(CastSession session, String sessionId) {
                        }

                        @Override
                        public void onSessionStartFailed(CastSession session, int error) {
                        }

                        @Override
                        public void onSessionEnding(CastSession session) {
                        }

                        @Override
                        public void onSessionEnded(CastSession session, int error) {
                        }

                        @Override
                        public void onSessionResuming(CastSession session, String sessionId) {
                        }

                        @Override
                        public void onSessionResumed(CastSession session, boolean wasSuspended) {
                        }

                        @Override
                        public void onSessionResumeFailed(CastSession session, int error) {
                        }

                        @Override
                        public void onSessionSuspended(CastSession session, int reason) {
                        }
                    };
            routeCallback =
                    new MediaRouter.Callback() {
                    };
            routeSelector = (new MediaRouteSelector
                    .Builder()).addControlCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK)
                    .build();
        }
        //instantiate observable data value holders
        connected = new MutableLiveData<>();
        routes = new MutableLiveData<>();
        deviceName = new MutableLiveData<>();
        connectionState = new MutableLiveData<>();
        //set initial values for all (updating from player event handler)
        routes.setValue(null);
        deviceName.setValue(null);
        if (isCastAvailable()) {
            if (castIntegrationType.isAvailable()) {
                // Guarded by isCastAvailable, so sessionManager is non-null here despite its
                // Nullable annotation.
                this.sessionManager.addSessionManagerListener(sessionListener, CastSession.class);
                CastSession session = this.sessionManager.getCurrentCastSession();
                //pass an already connected session on to the session listener
                if (session != null && session.isConnected()) {
                    // A session that was already connected before this view model existed is
                    // reported through the same onSessionStarted callback as one that starts
                    // later.
                    sessionListener.onSessionStarted(session, session.getSessionId());
                }
            }
        }
    }

    private void addRouteCallback() {
        if (isCastAvailable()) {
            // CALLBACK_FLAG_PERFORM_ACTIVE_SCAN asks the router to actively discover devices,
            // which costs power, so the callback is added only while the menu is visible.
            mediaRouter.addCallback(routeSelector, routeCallback, MediaRouter.CALLBACK_FLAG_PERFORM_ACTIVE_SCAN);
        }
    }

    /**
     * remembers a playing state while the menu is shown without a connected device
     * and restores it once the menu is hidden
     */
    private void updatePlayback(Boolean visible) {

        ConnectionState state = connectionState.getValue();
        // Example: opening the menu while PLAYING and not connected stores PLAYING and calls
        // player.d(); closing it later clears the field and calls player.c(). Opening while
        // paused, or while connected, stores nothing, so closing calls nothing.
        if (visible && playerConfig.getState() == PlaybackModel.PLAYING && state != ConnectionState.CONNECTED) {
            stateBeforeCast = playerConfig.getState();
            player.d();

        }

        if (!visible && stateBeforeCast == PlaybackModel.PLAYING) {
            stateBeforeCast = null;
            player.c();
        }
    }

    @Override
    public final void onPlayerReference(PlayerReferenceEvent evt) {
        if (isCastAvailable()) {
            ConnectionState state = connectionState.getValue();
            connected.setValue(state == ConnectionState.CONNECTED);
        }
    }


    /**
     * handle controls visibility event for showing or hiding
     */
    @Override
    public final void setVisible(Boolean visible) {
        if (isCastAvailable()) {
            // The Boolean passes through TextFormatter.toBoolean with a false default before any
            // use, and the result drives every step below.
            boolean viz = TextFormatter.toBoolean(visible, false);
            if (viz) {
                addRouteCallback();
            } else {
                // Removing the route callback on hide stops the active scan started in
                // addRouteCallback.
                mediaRouter.removeCallback(routeCallback);
            }
            super.setVisible(viz);
            SuppressHelper.suppressAll(items, viz);
            updatePlayback(viz);
            uiContainer.b(viz);
        } else {
            // Without a router or session manager the menu cannot show, so it is hidden, nothing
            // is suppressed and the container is told false.
            super.setVisible(false);
            SuppressHelper.suppressAll(items, false);
            uiContainer.b(false);

        }
    }

    @Override
    public final void attach(PlayerConfig playerConfig) {
        super.attach(playerConfig);
        // The base attach subscribes to controls events and, if already attached, detaches first,
        // which removes these two subscriptions before they are added again.
        eventBus.addListener(PlaybackEvent.IDLE, this);
        eventBus.addListener(PlaybackEvent.PLAY, this);
    }

    @Override
    public final void detach() {
        super.detach();
        eventBus.removeListener(PlaybackEvent.IDLE, this);
        eventBus.removeListener(PlaybackEvent.PLAY, this);
    }

    @Override
    public final void release() {
        super.release();
        // super.release runs detach, which still uses eventBus, so the fields are cleared only
        // afterwards.
        player = null;
        playerConfig = null;
        eventBus = null;
        uiContainer = null;
        items.clear();
        items = null;
        // Cast listeners are unregistered only if both the router and session manager exist; the
        // fields are nulled either way.
        if (isCastAvailable()) {
            mediaRouter.removeCallback(routeCallback);
            sessionManager.removeSessionManagerListener(sessionListener, CastSession.class);
            remoteMediaClient = null;
        }
        mediaRouter = null;
        sessionManager = null;
        routeSelector = null;
        routeCallback = null;
        remoteCallback = null;
        sessionListener = null;
    }

    /**
     * set the current route on this viewModel.
     *
     * @param routeInfo the RouteInfo to set as current
     */
    public final void selectRoute(MediaRouter.RouteInfo routeInfo) {
        if (isCastAvailable()) {
            // Selecting a route also hides the menu through setVisible, which removes the route
            // callback and runs the playback restore check.
            mediaRouter.selectRoute(routeInfo);
            setVisible(false);
        }
    }

    @Override
    public final void onContentResume(ContentResumeEvent evt) {
        if (isCastAvailable()) {
            connected.setValue(true);
        }
    }

    public final boolean isCastAvailable() {
        // Both must be non-null; release nulls them, so after release this returns false and every
        // cast-guarded branch is skipped.
        return mediaRouter != null && sessionManager != null;
    }
}
