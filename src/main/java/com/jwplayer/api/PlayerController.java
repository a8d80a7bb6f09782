/*
 * Combines a player core, its state holder, the UI controller and one event dispatcher per event
 * category behind the AnalyticsTracker interface. The constructor stores every collaborator and
 * posts creation of the lifecycle observer to the given handler. It then registers weak references
 * to the core, error bridge and player listener with the shared CoreUpdateManager, starts that
 * manager's install task if none exists, and fires onCreate on the listener set. dispatchEvent
 * routes each public EventType to the dispatcher and sub-event that owns it, while playback
 * commands go to PlayerCore and its state holder. The package-private fields are read directly by
 * PrivateLifecycleObserverPi when it handles resume, pause and destroy.
 */
package com.jwplayer.api;

import android.os.Handler;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import player.bridge.ErrorBridge;

import callbacks.EventMessageMetadataListener;
import callbacks.ExternalMetadataListener;
import callbacks.InPlaylistTimedMetadataListener;

import com.jwplayer.pub.view.JWPlayerView;
import com.jwplayer.ui.ControlsVisibilityManager;
import com.jwplayer.ui.UiComponentFactory;
import com.longtailvideo.jwplayer.core.PlayerCore;
import com.longtailvideo.jwplayer.core.update.CoreInstallTask;
import com.longtailvideo.jwplayer.core.update.CoreUpdateManager;
import com.longtailvideo.jwplayer.player.Player;

import config.ConfigProvider;

import controller.UiController;

import app.ui.res.CuePointHandler;

import app.events.AdEventBus;
import dispatch.AudioEventDispatcher;
import dispatch.BufferDispatcher;
import dispatch.CaptionsDispatcher;
import dispatch.CastDispatcher;
import app.events.ControlsEventBus;
import app.events.FullscreenDispatcher;
import app.events.MetaEventDispatcher;
import app.events.OpenCloseDispatcher;
import app.events.PlaybackControlDispatcher;
import app.events.PlaybackStateDispatcher;
import app.events.PlaylistDispatcher;
import app.events.QualityDispatcher;
import app.events.SeekDispatcher;
import app.events.SetupEventDispatcher;
import app.events.ViewDispatcher;
import app.events.ViewableDispatcher;
import app.events.VolumeDispatcher;

import event.EventListener;
import event.EventType;

import events.AdEventType;
import events.AudioEvent;
import events.BufferEvent;
import events.CaptionsEvent;
import events.CastEvent;
import events.ControlsEvent;
import events.FullscreenEvent;
import events.MetaEvent;
import events.OpenCloseEvent;
import events.PlaybackControlEvent;
import events.PlaybackStateEvent;
import events.PlayerViewEvent;
import events.PlaylistEvent;
import events.QualityEvent;
import events.SeekEvent;
import events.SetupEvent;
import events.ViewableEvent;
import events.VolumeEvent;

import fullscreen.FullscreenController;

import hooks.PlayerLifecycleListener;
import hooks.PlayerListener;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArraySet;

import metadata.EventMessageMetadata;
import metadata.InPlaylistMetadata;
import metadata.PlaylistMetadata;

import playback.AnalyticsTracker;
import playback.ControlsConfig;
import playback.OverlayViewProvider;
import playback.PlayerState;

import player.controls.PlayerConfig;

import logging2.PlayerStateHolder;
import logging2.PlaylistItemCallbackController;

import actionbar.ActionBarConfigurator;

/**
 * Fields without a private modifier are read by PrivateLifecycleObserverPi, which registers and
 * unregisters dispatchers and drops update-manager references through them, so changing their
 * types or meaning affects that observer too.
 */
public final class PlayerController implements AnalyticsTracker {
    private WebView webView;
    private ConfigProvider configProvider;
    private JWPlayerView view;
    private CuePointHandler cuePointHandler;
    /**
     * The observer matches this instance by identity against the update manager's weak references
     * on destroy, so it must be the same object registered in the constructor.
     */
    PlayerCore core;
    private PlayerStateHolder playerState;
    /**
     * Shared update manager holding weak references from possibly several controllers, plus one
     * install task that is created only if it is still absent.
     */
    CoreUpdateManager coreUpdater;
    Player playerInstance;
    PlaylistMetadata playlistMetadata;
    ErrorBridge playerHost;

    private InPlaylistMetadata inPlaylistMetadata;
    private EventMessageMetadata eventMessageMetadata;
    private PlaylistItemCallbackController callbackController;
    private ControlsConfig controlsConfig;
    private OverlayViewProvider overlayViewProvider;
    /**
     * Stays null until the runnable posted in the constructor runs on the handler's thread.
     */
    private PrivateLifecycleObserverPi lifecycleObserver;
    UiController uiController;
    private ControlsVisibilityManager controlsVisibilityManager;
    private UiComponentFactory uiComponentFactory;
    ActionBarConfigurator viewabilityChecker;
    /**
     * A copy-on-write set, so the lifecycle callbacks iterate a snapshot and a listener added or
     * removed during a callback neither throws nor alters the running loop. Adding the same
     * listener twice keeps one entry.
     */
    CopyOnWriteArraySet<PlayerLifecycleListener> listeners = new CopyOnWriteArraySet<>();
    PlayerListener playerUpdateListener;
    /**
     * Filled from the first ViewableDispatcher argument. The observer registers it with
     * playerInstance on every resume and unregisters it on destroy.
     */
    ViewableDispatcher playerEvents;
    private PlaybackStateDispatcher playbackEvents;
    private AdEventBus adEventBus;
    private AudioEventDispatcher audioEvents;
    private BufferDispatcher bufferEvents;
    private CaptionsDispatcher captionsEvents;
    private ControlsEventBus controlsEvents;
    private MetaEventDispatcher metaEvents;
    private PlaylistDispatcher playlistEvents;
    private QualityDispatcher qualityEvents;
    private PlaybackControlDispatcher playbackControlEvents;
    private ViewDispatcher viewDispatcher;
    private OpenCloseDispatcher openCloseEvents;
    private SeekDispatcher seekEvents;
    /**
     * Filled from the second ViewableDispatcher argument. It serves VIEWABLE subscriptions in
     * dispatchEvent and is registered and unregistered with playerInstance alongside playerEvents.
     */
    ViewableDispatcher viewEvents;
    private VolumeDispatcher volumeEvents;
    private SetupEventDispatcher setupEvents;
    private FullscreenDispatcher fullscreenEvents;
    private CastDispatcher castEvents;

    /**
     * Every argument is stored as given, so the caller owns the collaborators and decides whether
     * they are shared. Registrations and the onCreate callback happen here rather than in a
     * separate start method, so a fully built controller has already announced itself.
     */
    public PlayerController(Lifecycle lifecycle, Handler handler, JWPlayerView playerView, WebView webView, PlayerCore playerCore, CoreUpdateManager coreUpdateManager, PlayerStateHolder playerStateHolder, ConfigProvider configProvider, CuePointHandler cuePointHandler, InPlaylistMetadata inPlaylistMetadata, PlaylistItemCallbackController playlistItemCallbackController, EventMessageMetadata eventMessageMetadata, ControlsConfig controlsConfig, OverlayViewProvider overlayViewProvider, PlayerListener playerListener, Player player, ErrorBridge errorBridge, ViewableDispatcher viewableDispatcher, PlaybackStateDispatcher playbackStateDispatcher, AdEventBus adEventBus, AudioEventDispatcher audioEventDispatcher, BufferDispatcher bufferDispatcher, CaptionsDispatcher captionsDispatcher, ControlsEventBus controlsEventBus, MetaEventDispatcher metaEventDispatcher, PlaylistDispatcher playlistDispatcher, QualityDispatcher qualityDispatcher, PlaybackControlDispatcher playbackControlDispatcher, ViewDispatcher viewDispatcher2, OpenCloseDispatcher openCloseDispatcher, SeekDispatcher seekDispatcher, ViewableDispatcher viewableDispatcher2, VolumeDispatcher volumeDispatcher, SetupEventDispatcher setupEventDispatcher, FullscreenDispatcher fullscreenDispatcher, CastDispatcher castDispatcher, UiComponentFactory uiComponentFactory, ControlsVisibilityManager controlsVisibilityManager, UiController uiController, ActionBarConfigurator actionBarConfigurator, PlaylistMetadata playlistMetadata) {
        view = playerView;
        this.webView = webView;
        core = playerCore;
        coreUpdater = coreUpdateManager;
        playerState = playerStateHolder;
        this.configProvider = configProvider;
        this.cuePointHandler = cuePointHandler;
        this.inPlaylistMetadata = inPlaylistMetadata;
        callbackController = playlistItemCallbackController;
        this.eventMessageMetadata = eventMessageMetadata;
        this.controlsConfig = controlsConfig;
        this.overlayViewProvider = overlayViewProvider;
        playerUpdateListener = playerListener;
        playerInstance = player;
        playerHost = errorBridge;
        this.playerEvents = viewableDispatcher;
        playbackEvents = playbackStateDispatcher;
        this.adEventBus = adEventBus;
        audioEvents = audioEventDispatcher;
        bufferEvents = bufferDispatcher;
        captionsEvents = captionsDispatcher;
        this.controlsEvents = controlsEventBus;
        metaEvents = metaEventDispatcher;
        playlistEvents = playlistDispatcher;
        qualityEvents = qualityDispatcher;
        playbackControlEvents = playbackControlDispatcher;
        this.viewDispatcher = viewDispatcher2;
        this.openCloseEvents = openCloseDispatcher;
        seekEvents = seekDispatcher;
        this.viewEvents = viewableDispatcher2;
        volumeEvents = volumeDispatcher;
        this.setupEvents = setupEventDispatcher;
        this.fullscreenEvents = fullscreenDispatcher;
        this.castEvents = castDispatcher;
        this.uiComponentFactory = uiComponentFactory;
        this.controlsVisibilityManager = controlsVisibilityManager;
        this.uiController = uiController;
        viewabilityChecker = actionBarConfigurator;
        this.playlistMetadata = playlistMetadata;
        // Deferring to the handler means the lifecycle observer is attached after the constructor
        // returns, on the handler's thread rather than the caller's. Lifecycle callbacks therefore
        // begin only once that runnable has run.
        handler.post(() -> attachLifecycleObserver(lifecycle));
        CoreUpdateManager updateManager = coreUpdater;
        // Weak references let the update manager hold the core, bridge and listener without
        // keeping them alive. On destroy the observer finds and removes each one by comparing what
        // get() returns against these same objects.
        updateManager.coreRefs.add(new WeakReference(playerCore));
        updateManager.hostRefs.add(new WeakReference(errorBridge));
        updateManager.listenerRefs.add(new WeakReference(playerListener));
        // Start the core install task once per update manager
        if (updateManager.installTask == null) {
            // The task receives the manager itself, so it can reach the core, host and listener
            // references added just above. It is executed with an empty argument array.
            updateManager.installTask = new CoreInstallTask(updateManager.context, updateManager.storage, updateManager.settings, updateManager);
            updateManager.installTask.execute(new Void[0]);
        }
        // Added after the weak references are in place, so onCreate fires only once the update
        // manager already knows about this player.
        listeners.add(playerListener);
        // At this point the set holds only playerListener, so exactly one onCreate call is made.
        notifyListeners();
    }

    /**
     * Walks the copy-on-write snapshot and calls onCreate on each registered lifecycle listener.
     * An empty set makes no calls.
     */
    private void notifyListeners() {
        for (PlayerLifecycleListener lifecycleListener : listeners) {
            lifecycleListener.onCreate();
        }
    }

    @Override
    public final void setAudioState(boolean audioEnabled, boolean onFullscreenVideo) {
        FullscreenController fullscreenController = configProvider.fullscreenController;
        if (fullscreenController != null) {
            fullscreenController.setIsOnFullScreenVideo(onFullscreenVideo);
        }
        core.setAudioState(audioEnabled);
    }

    @Override
    public final boolean isPlayerReady() {
        return playerState.fullscreen;
    }

    @Override
    public final void setPlaylistItem(@NonNull PlayerConfig playerConfig) {
        playerState.config = playerConfig;
        UiController uiController2 = uiController;
        uiController2.componentFactory.applyConfig(playerConfig);
        // getUiConfig() is dereferenced without a check, so a config without a UI config throws
        // here. In that case the state holder already holds the new config while the core still
        // has the old one.
        uiController2.settingsModel.uiConfig = playerConfig.getUiConfig().getDisplaySettings();
        uiController2.refresh();
        core.applyConfig(playerConfig);
    }

    @Override
    public final boolean dispatchEvent(@NonNull EventType eventType, @NonNull EventListener eventListener) {
        switch (eventType) {
            case PLAY:
                return playbackEvents.addListener(PlaybackStateEvent.PLAY, eventListener);
            case PAUSE:
                return playbackEvents.addListener(PlaybackStateEvent.PAUSE, eventListener);
            case ERROR:
                return playbackEvents.addListener(PlaybackStateEvent.ERROR, eventListener);
            case SEEK:
                return seekEvents.addListener(SeekEvent.SEEK, eventListener);
            case TIME:
                return seekEvents.addListener(SeekEvent.TIME, eventListener);
            case SEEKED:
                return seekEvents.addListener(SeekEvent.SEEKED, eventListener);
            // BUFFER is a playback state handled by playbackEvents, while BUFFER_CHANGE below goes
            // to the separate buffer dispatcher.
            case BUFFER:
                return playbackEvents.addListener(PlaybackStateEvent.BUFFER, eventListener);
            case BUFFER_CHANGE:
                return bufferEvents.addListener(BufferEvent.BUFFER_CHANGE, eventListener);
            case IDLE:
                return playbackEvents.addListener(PlaybackStateEvent.IDLE, eventListener);
            case COMPLETE:
                return playbackEvents.addListener(PlaybackStateEvent.COMPLETE, eventListener);
            case PLAYLIST_COMPLETE:
                return playlistEvents.addListener(PlaylistEvent.PLAYLIST_COMPLETE, eventListener);
            case READY:
                return setupEvents.addListener(SetupEvent.READY, eventListener);
            case AUDIO_TRACKS:
                return audioEvents.addListener(AudioEvent.AUDIO_TRACKS, eventListener);
            case AUDIO_TRACK_CHANGED:
                return audioEvents.addListener(AudioEvent.AUDIO_TRACK_CHANGED, eventListener);
            case LEVELS:
                return qualityEvents.addListener(QualityEvent.LEVELS, eventListener);
            case LEVELS_CHANGED:
                return qualityEvents.addListener(QualityEvent.LEVELS_CHANGED, eventListener);
            case VISUAL_QUALITY:
                return qualityEvents.addListener(QualityEvent.VISUAL_QUALITY, eventListener);
            case MUTE:
                return volumeEvents.addListener(VolumeEvent.MUTE, eventListener);
            case VOLUME:
                return volumeEvents.addListener(VolumeEvent.VOLUME, eventListener);
            case FULLSCREEN:
                return fullscreenEvents.addListener(FullscreenEvent.FULLSCREEN, eventListener);
            case META:
                return metaEvents.addListener(MetaEvent.META, eventListener);
            case SHARING_CLICK:
                return viewDispatcher.addListener(PlayerViewEvent.CLICK, eventListener);
            case SHARING_OPEN:
                return viewDispatcher.addListener(PlayerViewEvent.OPEN, eventListener);
            case SHARING_CLOSE:
                return viewDispatcher.addListener(PlayerViewEvent.CLOSE, eventListener);
            case PIP_OPEN:
                return openCloseEvents.addListener(OpenCloseEvent.OPEN, eventListener);
            case PIP_CLOSE:
                return openCloseEvents.addListener(OpenCloseEvent.CLOSE, eventListener);
            case CAST:
                return castEvents.addListener(CastEvent.CAST, eventListener);
            case CAPTIONS_CHANGED:
                return captionsEvents.addListener(CaptionsEvent.CAPTIONS_CHANGED, eventListener);
            case CAPTIONS_LIST:
                return captionsEvents.addListener(CaptionsEvent.CAPTIONS_LIST, eventListener);
            case FIRST_FRAME:
                return playbackEvents.addListener(PlaybackStateEvent.FIRST_FRAME, eventListener);
            case PLAYLIST:
                return playlistEvents.addListener(PlaylistEvent.PLAYLIST, eventListener);
            case PLAYLIST_ITEM:
                return playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, eventListener);
            case AD_PAUSE:
                return adEventBus.addListener(AdEventType.AD_PAUSE, eventListener);
            case AD_PLAY:
                return adEventBus.addListener(AdEventType.AD_PLAY, eventListener);
            case AD_SKIPPED:
                return adEventBus.addListener(AdEventType.AD_SKIPPED, eventListener);
            case AD_CLICK:
                return adEventBus.addListener(AdEventType.AD_CLICK, eventListener);
            case AD_IMPRESSION:
                return adEventBus.addListener(AdEventType.AD_IMPRESSION, eventListener);
            case AD_COMPLETE:
                return adEventBus.addListener(AdEventType.AD_COMPLETE, eventListener);
            case SETUP_ERROR:
                return setupEvents.addListener(SetupEvent.SETUP_ERROR, eventListener);
            case AD_META:
                return adEventBus.addListener(AdEventType.AD_META, eventListener);
            case AD_BREAK_START:
                return adEventBus.addListener(AdEventType.AD_BREAK_START, eventListener);
            case AD_BREAK_END:
                return adEventBus.addListener(AdEventType.AD_BREAK_END, eventListener);
            case AD_TIME:
                return adEventBus.addListener(AdEventType.AD_TIME, eventListener);
            case WARNING:
                return playbackEvents.addListener(PlaybackStateEvent.WARNING, eventListener);
            case AD_ERROR:
                return adEventBus.addListener(AdEventType.AD_ERROR, eventListener);
            case AD_REQUEST:
                return adEventBus.addListener(AdEventType.AD_REQUEST, eventListener);
            case AD_SCHEDULE:
                return adEventBus.addListener(AdEventType.AD_SCHEDULE, eventListener);
            case AD_STARTED:
                return adEventBus.addListener(AdEventType.AD_STARTED, eventListener);
            case AD_BREAK_IGNORED:
                return adEventBus.addListener(AdEventType.AD_BREAK_IGNORED, eventListener);
            case AD_WARNING:
                return adEventBus.addListener(AdEventType.AD_WARNING, eventListener);
            case AD_COMPANIONS:
                return adEventBus.addListener(AdEventType.AD_COMPANIONS, eventListener);
            case CONTROLS:
                return controlsEvents.addListener(ControlsEvent.CONTROLS, eventListener);
            case CONTROLBAR_VISIBILITY:
                return controlsEvents.addListener(ControlsEvent.CONTROLBAR_VISIBILITY, eventListener);
            case DISPLAY_CLICK:
                return controlsEvents.addListener(ControlsEvent.DISPLAY_CLICK, eventListener);
            case VIEWABLE:
                return viewEvents.addListener(ViewableEvent.VIEWABLE, eventListener);
            case PLAYBACK_RATE_CHANGED:
                return playbackEvents.addListener(PlaybackStateEvent.PLAYBACK_RATE_CHANGED, eventListener);
            // These three metadata types bypass the dispatchers and add directly to the owning
            // object's listener collection. The listener is cast to the specific interface, so
            // passing one that does not implement it throws ClassCastException instead of
            // returning false. The return value is that collection's add result.
            case IN_PLAYLIST_TIMED_METADATA:
                return inPlaylistMetadata.listeners.add((InPlaylistTimedMetadataListener) eventListener);
            case EVENT_MESSAGE_METADATA:
                return eventMessageMetadata.listeners.add((EventMessageMetadataListener) eventListener);
            case EXTERNAL_METADATA:
                return cuePointHandler.listeners.add((ExternalMetadataListener) eventListener);
            case AD_VIEWABLE_IMPRESSION:
                return adEventBus.addListener(AdEventType.AD_VIEWABLE_IMPRESSION, eventListener);
            case RELATED_PLAY:
                return playbackControlEvents.addListener(PlaybackControlEvent.PLAY, eventListener);
            case RELATED_OPEN:
                return playbackControlEvents.addListener(PlaybackControlEvent.OPEN, eventListener);
            case RELATED_CLOSE:
                return playbackControlEvents.addListener(PlaybackControlEvent.CLOSE, eventListener);
            case BEFORE_PLAY:
                return adEventBus.addListener(AdEventType.BEFORE_PLAY, eventListener);
            case BEFORE_COMPLETE:
                return adEventBus.addListener(AdEventType.BEFORE_COMPLETE, eventListener);
            // Any EventType without a case, including values added to the enum later, is reported
            // as not subscribed rather than throwing.
            default:
                return false;
        }
    }

    @Override
    public final void stop() {
        PlayerCore playerCore = core;
        // mediaPlayerProvider.get() is called on every stop, so whatever the provider currently
        // supplies is the instance that gets stopped.
        playerCore.mediaPlayerProvider.get().stop();
        PlayerStateHolder stateHolder = playerCore.stateHolder;
        stateHolder.state = PlayerState.IDLE;
        stateHolder.notifyStateChanged();
        stateHolder.currentItem = null;
        stateHolder.started = false;
    }

    /**
     * The observer's constructor registers itself with the lifecycle, so keeping the reference
     * here is all that is needed to start receiving events.
     */
    private void attachLifecycleObserver(Lifecycle lifecycle) {
        lifecycleObserver = new PrivateLifecycleObserverPi(lifecycle, this);
    }

    public final boolean isViewable() {
        // Both arguments are passed as null, so the result depends only on state already held by
        // the configurator.
        return viewabilityChecker.isViewable(null, null);
    }

    @Override
    public final void pause() {
        // Delegates straight to the core. The state holder is not touched here as it is in stop.
        core.pause();
    }
}
