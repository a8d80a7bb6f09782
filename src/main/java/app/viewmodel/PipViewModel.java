/*
 * Turns player, playlist, ad, fullscreen and cast events into LiveData flags that drive a
 * picture-in-picture overlay's controls. attach seeds the flags from a PlayerConfig and subscribes
 * this object to each dispatcher, detach unsubscribes and drops the config, and release nulls the
 * core and most dispatchers; handlers that read config or playerCore therefore need to run between
 * attach and detach. The handlers share private state (isSeekPending, wasPlaying, isAdBreakActive,
 * skipPlayUpdate, playlistSize) that carries from one event to the next and gates later updates.
 * Each setVisible call made here goes through the override near the end, which can turn a show
 * request into a hide while playing.
 */
package app.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jwplayer.ui.ControlsVisibilityManager;
import com.jwplayer.ui.UiComponentFactory;
import com.longtailvideo.jwplayer.core.PlayerCore;
import com.longtailvideo.jwplayer.pip.PictureInPictureController;

import player.controls.PlayerConfig;

import state.PlayerState;
import util.TextFormatter;
import ui.ViewContext;
import ui.CastState;
import host.PlayerHost;

import event.AdBreakEndEvent;
import event.AdBreakStartEvent;
import event.AdPlayEvent;
import event.BufferEvent;
import event.ContentCompleteEvent;
import event.ContentResumeEvent;
import event.EventBase;
import event.FullscreenEvent;
import event.ItemEvent;
import event.PauseEvent;
import event.PlayEvent;
import event.PlayingEvent;
import event.PlaylistItemsEvent;
import event.ReadyEvent;
import event.TimeEvent;

import app.events.AdEventBus;
import app.events.CastEventBus;
import app.events.ControlsEventBus;
import app.events.FullscreenDispatcher;
import app.events.PlaybackStateDispatcher;
import app.events.PlaylistDispatcher;
import app.events.SeekDispatcher;
import app.events.SetupEventDispatcher;

import app.events2.AdBreakStartListener;
import app.events2.AdEventListener;
import app.events2.AdPlayListener;
import app.events2.BufferListener;
import app.events2.ContentCompleteListener;
import app.events2.ControlsVisibilityListener;
import app.events2.ItemListener;
import app.events2.PauseListener;
import app.events2.PlayListener;
import app.events2.PlaybackStateListener;
import app.events2.PlayingListener;
import app.events2.PlaylistItemListener;
import app.events2.ReadyListener;
import app.events2.SetupErrorListener;
import app.events2.TimeListener;

import events.AdEvent2;
import events.CastEvent;
import events.PlaybackEvent;
import events.PlaylistEvent;
import events.ScreenModeEvent;
import events.SeekEvent;
import events.SetupEvent;

/**
 * One instance is registered for every event type it handles, and MutableLiveData.setValue must be
 * called on the main thread, so the dispatchers have to deliver events there.
 */
public final class PipViewModel extends PlayerUiViewModel
        implements AdEventListener, AdBreakStartListener, PauseListener,
        BufferListener, SetupErrorListener, ControlsVisibilityListener, PlayListener,
        PlayingListener, PlaybackStateListener, AdPlayListener, ContentCompleteListener,
        PlaylistItemListener, ReadyListener, ItemListener, TimeListener {

    /**
     * Set by setup-error and item events and cleared by ready and play; while true,
     * updateControlsVisibility does nothing and handleFullscreen keeps next and previous disabled.
     */
    private boolean isSeekPending = false;
    /**
     * wasPlaying is set by ready and ad-play events and is consumed once, either by
     * updateControlsVisibility, which then replays, or by handleContentResume; isAdBreakActive is
     * driven only by handleTime.
     */
    private boolean wasPlaying = false, isAdBreakActive = false;
    /**
     * currentIndex comes from content-complete events and playlistSize from playlist-items events;
     * playlistSize feeds hasPlaylist.
     */
    public int currentIndex = 0, playlistSize = 0;

    /**
     * These flags hold null until attach or a handler first sets them, so observers that read them
     * earlier see no value.
     */
    public MutableLiveData<Boolean> isLoading = new MutableLiveData<>();
    public MutableLiveData<Boolean> isPlaying = new MutableLiveData<>();
    public MutableLiveData<Boolean> isPaused = new MutableLiveData<>();
    public MutableLiveData<Boolean> isBuffering = new MutableLiveData<>();
    public MutableLiveData<Boolean> isAdPlaying = new MutableLiveData<>();
    public MutableLiveData<Boolean> isSeeking = new MutableLiveData<>();
    public MutableLiveData<Boolean> isIdle = new MutableLiveData<>();
    public MutableLiveData<Boolean> isFullscreen = new MutableLiveData<>();
    public MutableLiveData<String> titleText = new MutableLiveData<>();
    public MutableLiveData<Boolean> canPlayNext = new MutableLiveData<>();
    public MutableLiveData<String> descriptionText = new MutableLiveData<>();
    public MutableLiveData<Boolean> canPlayPrevious = new MutableLiveData<>();
    public MutableLiveData<Boolean> showControls = new MutableLiveData<>();
    public MutableLiveData<Boolean> showPlayButton = new MutableLiveData<>();
    /**
     * Not set in this class; handleContentResume copies it into showControls.
     */
    public boolean pipEnabled;
    public MutableLiveData<Boolean> isVisible = new MutableLiveData<>();
    public PlayerCore playerCore;
    public PictureInPictureController.PipStateChecker pipService;
    public UiComponentFactory.CastingMenuController uiProvider;
    /**
     * Set by a buffer event so that the next handlePlay skips its play-button update; that play
     * call clears it again.
     */
    private boolean skipPlayUpdate;

    public MutableLiveData<Boolean> isCasting = new MutableLiveData<>();
    private PlayerConfig config;

    /**
     * Only stores collaborators; nothing is subscribed and no flag is set until attach runs.
     */
    public PipViewModel(
            @NonNull ViewContext viewContext,
            @NonNull PlayerCore playerCore,
            @NonNull SetupEventDispatcher setupListener,
            @NonNull ControlsEventBus mediaController,
            @NonNull PlaybackStateDispatcher playbackListener,
            @NonNull PlaylistDispatcher playlistListener,
            @NonNull SeekDispatcher timeListener,
            @NonNull AdEventBus adListener,
            @NonNull FullscreenDispatcher fullscreenDispatcher,
            @NonNull CastEventBus castDispatcher,
            @NonNull ControlsVisibilityManager controlsVisibilityManager,
            @NonNull PlayerHost playerHost,
            @NonNull ClickOverlayModel clickOverlayModel,
            @NonNull UiComponentFactory.CastingMenuController uiProvider
    ) {
        super(mediaController, playerHost, viewContext, controlsVisibilityManager);
        this.uiProvider = uiProvider;
        this.playerCore = playerCore;
        this.playbackListener = playbackListener;
        this.playlistListener = playlistListener;
        this.timeListener = timeListener;
        this.setupListener = setupListener;
        this.adListener = adListener;
        this.clickOverlayModel = clickOverlayModel;
        fullscreenListener = fullscreenDispatcher;
        this.castListener = castDispatcher;
        skipPlayUpdate = false;
    }

    /**
     * Shared by setup-error and item events: it asks to show the overlay, still subject to the
     * setVisible override, and clears every state flag including isCasting, while leaving
     * isFullscreen, showPlayButton and the text values as they were.
     */
    private void resetControlStates() {
        setVisible(true);
        isPaused.setValue(false);
        isBuffering.setValue(false);
        isAdPlaying.setValue(false);
        isSeeking.setValue(false);
        isIdle.setValue(false);
        isLoading.setValue(false);
        isPlaying.setValue(false);
        showControls.setValue(false);
        isCasting.setValue(false);
    }

    /**
     * Assigned in the constructor and nulled in release, except castListener and
     * clickOverlayModel.
     */
    private PlaybackStateDispatcher playbackListener;
    private PlaylistDispatcher playlistListener;
    private SeekDispatcher timeListener;
    private SetupEventDispatcher setupListener;
    private AdEventBus adListener;
    private ClickOverlayModel clickOverlayModel;
    private FullscreenDispatcher fullscreenListener;
    private CastEventBus castListener;

    /**
     * Restarts playback through the core and then runs the inherited onShow;
     * updateControlsVisibility calls it when a ready or ad-play event left wasPlaying set.
     */
    public void replay() {
        playerCore.play();
        onShow();
    }

    /**
     * Does nothing while a seek is pending or while the view reports interaction or casting.
     * Otherwise it clears isCasting and either consumes wasPlaying to replay, or toggles the
     * overlay.
     */
    public void updateControlsVisibility() {
        if (isSeekPending) return;
        if (!view.interacting && !view.casting) {
            isCasting.setValue(false);
            if (wasPlaying) {
                wasPlaying = false;
                replay();
            } else {
                // Shows when loading, otherwise flips the current visibility: PAUSED with visible
                // true gives false and hides the overlay, while PAUSED with visible false gives
                // true and also calls onShow.
                boolean eligibleForOverlay = (getPlayerState().getValue() == PlayerState.LOADING ||
                        !(visible.getValue()));
                setVisible(eligibleForOverlay);
                if (eligibleForOverlay) onShow();
            }
        }
    }

    @Override
    public void handleSetupError(EventBase setupError) {
        // Marking a seek as pending makes later updateControlsVisibility calls no-ops until a
        // ready or play event clears it.
        isSeekPending = true;
        resetControlStates();
    }

    @Override
    public void attach(PlayerConfig config) {
        // config is stored before any listener is added because handleContentResume, handleAdPlay
        // and handleFullscreen read it. Unlike resetControlStates, isCasting starts as true here.
        super.attach(config);
        this.config = config;
        isLoading.setValue(false);
        isPlaying.setValue(false);
        isPaused.setValue(false);
        isBuffering.setValue(false);
        isSeeking.setValue(false);
        isAdPlaying.setValue(false);
        isIdle.setValue(false);
        isFullscreen.setValue(false);
        showPlayButton.setValue(false);
        isVisible.setValue(false);
        isCasting.setValue(true);
        // Subscriptions follow the flag seeding, so a handler firing right away overwrites
        // defaults instead of being overwritten by them.
        setupListener.addListener(SetupEvent.READY, this);
        setupListener.addListener(SetupEvent.SETUP_ERROR, this);
        playbackListener.addListener(PlaybackEvent.ERROR, this);
        playbackListener.addListener(PlaybackEvent.PLAY, this);
        playbackListener.addListener(PlaybackEvent.PAUSE, this);
        playbackListener.addListener(PlaybackEvent.IDLE, this);
        playbackListener.addListener(PlaybackEvent.BUFFER, this);
        playlistListener.addListener(PlaylistEvent.PLAYLIST_COMPLETE, this);
        playlistListener.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        playlistListener.addListener(PlaylistEvent.PLAYLIST, this);
        timeListener.addListener(SeekEvent.TIME, this);
        adListener.addListener(AdEvent2.AD_BREAK_START, this);
        adListener.addListener(AdEvent2.AD_BREAK_END, this);
        fullscreenListener.addListener(ScreenModeEvent.FULLSCREEN, this);
        castListener.addListener(CastEvent.CAST, this);
        // Initial visibility comes from the UI config but still passes through the setVisible
        // override; next and previous start from config alone.
        setVisible(config.getUiConfig().isVisible());
        titleText.setValue("");
        descriptionText.setValue("");
        canPlayNext.setValue(config.isNextEnabled());
        canPlayPrevious.setValue(config.isPreviousEnabled());
        skipPlayUpdate = false;
    }

    @Override
    public void detach() {
        // Removes the same registrations made in attach; config is nulled last, so handlers that
        // read it must not run after this.
        super.detach();
        setupListener.removeListener(SetupEvent.SETUP_ERROR, this);
        setupListener.removeListener(SetupEvent.READY, this);

        playbackListener.removeListener(PlaybackEvent.PLAY, this);
        playbackListener.removeListener(PlaybackEvent.PAUSE, this);
        playbackListener.removeListener(PlaybackEvent.ERROR, this);
        playbackListener.removeListener(PlaybackEvent.IDLE, this);
        playbackListener.removeListener(PlaybackEvent.BUFFER, this);
        playlistListener.removeListener(PlaylistEvent.PLAYLIST_COMPLETE, this);
        playlistListener.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
        playlistListener.removeListener(PlaylistEvent.PLAYLIST, this);
        timeListener.removeListener(SeekEvent.TIME, this);

        adListener.removeListener(AdEvent2.AD_BREAK_START, this);
        adListener.removeListener(AdEvent2.AD_BREAK_END, this);
        fullscreenListener.removeListener(ScreenModeEvent.FULLSCREEN, this);
        castListener.removeListener(CastEvent.CAST, this);
        config = null;
    }

    @Override
    public void release() {
        // After this, getTitle, getCastState and getCastVisible would dereference a null
        // uiProvider, and replay a null playerCore.
        super.release();
        playerCore = null;
        playbackListener = null;
        playlistListener = null;
        timeListener = null;
        setupListener = null;
        adListener = null;
        fullscreenListener = null;
        uiProvider = null;
    }

    @Override
    public void handlePlaying(PlayingEvent playing) {
        // isPaused takes the multi-item playlist check; the buffering and ad-playing flags are
        // raised only outside an ad break as tracked by handleTime.
        setVisible(true);
        isLoading.setValue(true);
        isPlaying.setValue(false);
        isIdle.setValue(false);
        isSeeking.setValue(false);
        isPaused.setValue(hasPlaylist());
        if (!isAdBreakActive) {
            isBuffering.setValue(true);
            isAdPlaying.setValue(true);
        }
    }

    @Override
    public void handleAdBreakStart(AdBreakStartEvent adBreakStart) {
        // Writes the suppressed field directly instead of calling setSuppressed, so the
        // state-based visibility logic in setSuppressed does not run here.
        setVisible(false);
        suppressed = true;
    }

    @Override
    public void handleAdBreakEnd(AdBreakEndEvent adBreakEnd) {
        // Reuses the content-resume path with a null event; handleContentResume never reads its
        // argument.
        suppressed = false;
        handleContentResume(null);
    }

    @Override
    public void handleReady(ReadyEvent ready) {
        // Clears the pending seek and suppression, and sets wasPlaying so that the next
        // updateControlsVisibility call replays instead of toggling; next and previous stay
        // disabled until a later event enables them.
        isSeekPending = false;
        suppressed = false;
        wasPlaying = true;
        setVisible(true);
        isLoading.setValue(true);
        isPlaying.setValue(false);
        isSeeking.setValue(false);
        isIdle.setValue(false);
        isPaused.setValue(false);
        isBuffering.setValue(false);
        isAdPlaying.setValue(false);
        canPlayNext.setValue(false);
        canPlayPrevious.setValue(false);
        showControls.setValue(false);
    }

    @Override
    public void handleContentResume(ContentResumeEvent contentResume) {
        // Consumes wasPlaying without replaying, so a following updateControlsVisibility toggles
        // the overlay instead.
        wasPlaying = false;
        isCasting.setValue(false);
        setVisible(true);
        isLoading.setValue(false);
        isPlaying.setValue(true);
        if (!isAdBreakActive) {
            isBuffering.setValue(true);
            isAdPlaying.setValue(true);
        }
        isIdle.setValue(false);
        isSeeking.setValue(false);
        isPaused.setValue(hasPlaylist());
        // Next needs the config flag, the isVisible check through TextFormatter.isTrue, and no ad
        // playing in the core: with next enabled and isVisible passing but an ad playing,
        // canPlayNext becomes false.
        canPlayNext.setValue(config.isNextEnabled() && TextFormatter.isTrue(isVisible) && !playerCore.isPlayingAd());
        canPlayPrevious.setValue(config.isPreviousEnabled() && TextFormatter.isTrue(isVisible) && !playerCore.isPlayingAd());
        showControls.setValue(pipEnabled);
    }

    @Override
    public void handleAdPlay(AdPlayEvent adPlay) {
        // Sets wasPlaying like handleReady and raises only isSeeking; unlike handleContentResume,
        // next and previous here do not check whether the core is playing an ad.
        wasPlaying = true;
        setVisible(true);
        isSeeking.setValue(true);
        isLoading.setValue(false);
        isPlaying.setValue(false);
        isPaused.setValue(false);
        isBuffering.setValue(false);
        isAdPlaying.setValue(false);
        isIdle.setValue(false);
        canPlayNext.setValue(config.isNextEnabled() && TextFormatter.isTrue(isVisible));
        canPlayPrevious.setValue(config.isPreviousEnabled() && TextFormatter.isTrue(isVisible));
        isCasting.setValue(false);
    }

    @Override
    public void handlePause(PauseEvent pause) {
        // Leaves every state flag false except isIdle; wasPlaying and skipPlayUpdate are
        // untouched.
        setVisible(true);
        isPaused.setValue(false);
        isBuffering.setValue(false);
        isAdPlaying.setValue(false);
        isSeeking.setValue(false);
        isLoading.setValue(false);
        isPlaying.setValue(false);
        isIdle.setValue(true);
    }

    @Override
    public void handleTime(TimeEvent time) {
        // An end value of -1 starts an ad break. For ends 30, -1, -1, 45 the flag goes false, true
        // (and the buffering and ad-playing flags are cleared once), stays unchanged on the early
        // return, then false.
        if (time.getEnd() == -1 && isAdBreakActive) {
            return;
        } else if (time.getEnd() == -1) {
            isAdBreakActive = true;
            isBuffering.setValue(false);
            isAdPlaying.setValue(false);
        } else {
            isAdBreakActive = false;
        }
    }

    /**
     * Needs at least two items; an empty or single-item playlist counts as none.
     */
    private boolean hasPlaylist() {
        return playlistSize > 1;
    }

    @Override
    public void handleFullscreen(FullscreenEvent fullscreen) {
        // isVisible and isFullscreen both mirror the event, so leaving fullscreen also disables
        // next and previous, which the handler blocks as well while a seek is pending.
        isVisible.setValue(fullscreen.getEnabled());
        isFullscreen.setValue(fullscreen.getEnabled());
        canPlayNext.setValue(config.isNextEnabled() && fullscreen.getEnabled() && !isSeekPending);
        canPlayPrevious.setValue(config.isPreviousEnabled() && fullscreen.getEnabled() && !isSeekPending);
    }

    @Override
    public void handlePlay(PlayEvent play) {
        // The play button and isCasting are raised only when the click overlay is active, no play
        // was already recorded, and the previous event was not a buffer; wasPlaying then stops
        // repeats until something clears it.
        isSeekPending = false;
        setVisible(true);
        if (clickOverlayModel.isActive() && !wasPlaying && !skipPlayUpdate) {
            isCasting.setValue(true);
            showPlayButton.setValue(true);
            wasPlaying = true;
        }
        // Cleared on every play, so only the first play after a buffer is skipped.
        skipPlayUpdate = false;
    }

    @Override
    public void handleContentComplete(ContentCompleteEvent contentComplete) {
        // The local names shadow the fields, which is why the assignments below go through this.
        String titleText = TextFormatter.format(contentComplete.getItem().getTitle());
        String descriptionText = TextFormatter.format(contentComplete.getItem().getDescription());
        this.titleText.setValue(titleText);
        this.descriptionText.setValue(descriptionText);
        // Clears suppression without calling setSuppressed, so visibility is not recomputed here.
        currentIndex = contentComplete.getIndex();
        suppressed = false;
    }

    @Override
    public void handlePlaylistItems(PlaylistItemsEvent playlist) {
        // Only the size is kept; a one-item playlist makes hasPlaylist false and isPaused false in
        // the playing and resume handlers.
        playlistSize = playlist.getPlaylist().size();
    }

    @Override
    public void handleBuffer(BufferEvent buffer) {
        // Matches handlePause but also arms skipPlayUpdate for the next play event.
        setVisible(true);
        isPaused.setValue(false);
        isBuffering.setValue(false);
        isAdPlaying.setValue(false);
        isSeeking.setValue(false);
        isLoading.setValue(false);
        isPlaying.setValue(false);
        isIdle.setValue(true);
        skipPlayUpdate = true;
    }

    @Override
    public void handleItem(ItemEvent item) {
        // Same reset as a setup error; the seek stays pending until a ready or play event arrives.
        isSeekPending = true;
        resetControlStates();
    }

    /**
     * These getters return the casting controller's LiveData directly and need uiProvider, so they
     * only work before release.
     */
    public LiveData<String> getTitle() {
        return uiProvider.getDeviceName();
    }

    public LiveData<CastState> getCastState() {
        return uiProvider.getState();
    }

    public LiveData<Boolean> getCastVisible() {
        return uiProvider.getVisible();
    }

    @Override
    public void setVisible(Boolean visible) {
        // The value is unboxed in the check below, so a null argument throws.
        PlayerState playerState = getPlayerState().getValue();
        // while playing, the controls may only show when the click overlay is active
        boolean withinFullScreenFADWindow = true;
        if (playerState == PlayerState.PLAYING) {
            withinFullScreenFADWindow = clickOverlayModel.isActive();
        }
        // Hide requests pass unchanged; a show request while PLAYING with the overlay inactive
        // becomes false, and in any other state it stays true.
        if (visible) {
            visible = withinFullScreenFADWindow;
        }
        super.setVisible(visible);
    }

    @Override
    public void setSuppressed(boolean newSuppressedState) {
        // Visibility is recomputed only in LOADING, PLAYING or PAUSED; in other states suppression
        // changes nothing here. Unsuppressing while PLAYING still shows the overlay only if the
        // click overlay is active, because this goes through setVisible.
        super.setSuppressed(newSuppressedState);
        PlayerState playerState = getPlayerState().getValue();
        if (playerState == PlayerState.LOADING || playerState == PlayerState.PLAYING || playerState == PlayerState.PAUSED) {
            setVisible(!newSuppressedState);
        }
    }
}
