/*
 * Turns player events into LiveData fields that the control bar binds to. Time and seek events
 * give position, duration and stream type; playlist and caption events give list state; seeking
 * gives thumbnail previews; further events give buffer level, mute, playback rate and ad state.
 * attach registers the instance on every dispatcher, the bridge and the player, resets each field
 * to a start value and posts an observer on the handler that mirrors the controls view model's
 * anyVisible into isItemLoading; detach undoes all of this. release nulls many references
 * afterwards, so attach, detach and release must run in that order. Every visibility change passes
 * through setVisible, which only allows showing while the click overlay model is attached.
 */
package app.viewmodel;

import android.graphics.Bitmap;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.constraintlayout.solver.widgets.Rectangle;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import bridge.ApiBridge;
import captions.TextTrack;
import captions.TextTrackKind;
import player.controls.PlayerConfig;
import app.advert.CaptionCue;
import app.events.AdEventBus;
import dispatchers.BufferDispatcher;
import dispatchers.CaptionsDispatcher;
import app.events.ControlsEventBus;
import app.events.FullscreenDispatcher;
import app.events.PlaybackStateDispatcher;
import app.events.PlaylistDispatcher;
import app.events.SeekDispatcher;
import app.events.SeekRangeDispatcher;
import app.events.SetupEventDispatcher;
import app.events.VolumeDispatcher;
import event.AdBreakEndEvent;
import event.AdBreakStartEvent;
import events.BufferChangeEvent;
import events.CaptionsChangedEvent;
import events.CaptionsListEvent;
import events.ControlBarVisibilityEvent;
import events.ErrorEvent;
import events.FirstFrameEvent;
import events.FullscreenEvent;
import events.IdleEvent;
import events.MuteEvent;
import events.PauseEvent;
import events.PlayEvent;
import events.PlaybackRateChangedEvent;
import events.PlaylistCompleteEvent;
import events.PlaylistEvent;
import events.PlaylistItemEvent;
import events.SeekEvent;
import events.SeekedEvent;
import events.SetupErrorEvent;
import events.TimeEvent;
import eventtypes.AdEventType;
import eventtypes.BufferEventType;
import eventtypes.CaptionsEventType;
import eventtypes.ControlsEventType;
import eventtypes.FullscreenEventType;
import eventtypes.PlaybackEventType;
import eventtypes.PlaylistEventType;
import eventtypes.SeekEventType;
import eventtypes.SetupEventType;
import eventtypes.VolumeEventType;
import host.ComponentHost;
import java.util.List;
import listeners.AdBreakEndListener;
import app.events2.AdBreakStartListener;
import listeners.BufferChangeListener;
import listeners.CaptionsChangedListener;
import listeners.CaptionsListListener;
import listeners.ErrorListener;
import listeners.FirstFrameListener;
import app.events2.FullscreenListener;
import listeners.IdleListener;
import listeners.MuteListener;
import listeners.PauseListener;
import listeners.PlayListener;
import listeners.PlaybackRateChangedListener;
import listeners.PlaylistCompleteListener;
import listeners.PlaylistItemListener;
import listeners.PlaylistListener;
import listeners.SeekListener;
import listeners.SeekedListener;
import listeners.SetupErrorListener;
import listeners.TimeListener;
import app.model.Endpoint;
import app.model.Endpoints;
import app.playlist.PlaylistItem;
import ranges.RangeInfo;
import seekrange.PlayerEventType;
import seekrange.RangeChangeEvent;
import seekrange.SeekRangeListener;
import state.StreamType;
import state.ViewStateSource;
import thumbnails.ThumbnailCue;
import thumbnails.ThumbnailsController;
import tracking.AnalyticsTracker;
import tracking.PlayerState;
import util.TextFormatter;
import app.webbridge.CueListener;

public final class PlayerViewModel extends PlayerUiViewModel
        implements SeekRangeListener, AnalyticsTracker.ScriptProvider, AdBreakEndListener, AdBreakStartListener, BufferChangeListener, CaptionsChangedListener, CaptionsListListener, ErrorListener, FirstFrameListener, FullscreenListener, IdleListener, MuteListener, PauseListener, PlayListener, PlaybackRateChangedListener, PlaylistCompleteListener, PlaylistItemListener, PlaylistListener, SeekListener, SeekedListener, SetupErrorListener, TimeListener, CueListener, ApiBridge.Listener {
    public com.longtailvideo.jwplayer.core.c_2 player;
    public com.jwplayer.ui.c_2.d_2 autoHideManager;
    /**
     * Set from caption list and caption change events; any value above zero makes hasPrevious
     * true.
     */
    public int playlistIndex = 0;
    /**
     * When true and playlistIndex is above zero, onCaptionsList hands the index to the player
     * instead of storing the new list.
     */
    public boolean isAutoAdvance = false;
    public MutableLiveData<Double> position;
    public MutableLiveData<Double> duration;
    public MutableLiveData<Boolean> hasPlaylist;
    public MutableLiveData<Boolean> hasPrevious;
    public MutableLiveData<Boolean> isItemLoading;
    public MutableLiveData<Boolean> isLive;
    public MutableLiveData<Boolean> isDvr;
    public MutableLiveData<StreamType> streamType;
    public MutableLiveData<Boolean> isAtEnd;
    public MutableLiveData<Boolean> hasMultipleItems;
    public MutableLiveData<Boolean> isControlsVisible;
    public MutableLiveData<Boolean> isAdActive;
    public MutableLiveData<Boolean> isRepeating;
    public MutableLiveData<Boolean> isUserActive;
    public MutableLiveData<Integer> bufferPercent;
    public MutableLiveData<List<CaptionCue>> captionsList;
    public MutableLiveData<Integer> currentCaptionId;
    public MutableLiveData<Bitmap> thumbnail;
    public MutableLiveData<List<TextTrack>> playlist;
    public MutableLiveData<Double> playbackRate;
    public MutableLiveData<RangeInfo> seekRange;
    public MutableLiveData<Boolean> isPlaybackStarted;
    private AnalyticsTracker playerApi;
    private PlaybackStateDispatcher playerEvents;
    private PlaylistDispatcher playlistEvents;
    private VolumeDispatcher muteEvents;
    private FullscreenDispatcher fullscreenEvents;
    private SeekDispatcher timeEvents;
    private CaptionsDispatcher captionEvents;
    private BufferDispatcher bufferEvents;
    private ControlsEventBus controlBarEvents;
    private SetupEventDispatcher errorEvents;
    private AdEventBus adEvents;
    private ApiBridge playerBridge;
    private com.jwplayer.ui.c_2.e_2 controlsView;
    /**
     * Set by onError and cleared on each new playlist item. While it is true, onPlayRequested does
     * nothing and onPlaylistComplete hides the controls instead of showing them.
     */
    private boolean isReady = false;
    private Handler handler;
    private ControlsViewModel controlsViewModel;
    private ThumbnailsController thumbnailsStore;
    private ClickOverlayModel adModel;
    private MutableLiveData<Boolean> isMuted;
    private MutableLiveData<Boolean> isNextEnabled;
    private SeekRangeDispatcher rangeEvents;
    /**
     * Together with playlistSize this decides the next button: it can only be enabled while
     * currentItemIndex < playlistSize - 1.
     */
    private int currentItemIndex = 0;
    private int playlistSize = 0;
    /**
     * Held in a field so that detach removes the same observer instance that observeState added.
     */
    private final Observer<Boolean> itemLoadingObserver = value -> setItemLoading(value);

    /**
     * Only stores collaborators and creates empty LiveData; no listener is registered and no value
     * is set before attach. controlBarEvents goes to the superclass, while controlBarBus is the
     * one kept as this.controlBarEvents, so dispatchControlBarVisibility reaches both buses.
     */
    public PlayerViewModel(@NonNull Handler handler, @NonNull ViewStateSource stateSource, @NonNull com.longtailvideo.jwplayer.core.c_2 player, @NonNull ApiBridge playerBridge, @NonNull SetupEventDispatcher errorEvents, @NonNull PlaybackStateDispatcher playerEvents, @NonNull PlaylistDispatcher playlistEvents, @NonNull VolumeDispatcher muteEvents, @NonNull FullscreenDispatcher fullscreenEvents, @NonNull SeekDispatcher timeEvents, @NonNull CaptionsDispatcher captionEvents, @NonNull BufferDispatcher bufferEvents, @NonNull ControlsEventBus controlBarEvents, @NonNull ControlsEventBus controlBarBus, @NonNull AdEventBus adEvents, @NonNull com.jwplayer.ui.c_2.e_2 controlsView, @NonNull com.jwplayer.ui.c_2.d_2 autoHideManager, @NonNull ControlsViewModel controlsViewModel, @NonNull com.jwplayer.ui.a_2 controlsVisibilityManager, @NonNull ComponentHost componentHost, @NonNull ThumbnailsController thumbnailsStore, @NonNull ClickOverlayModel adModel, @NonNull SeekRangeDispatcher rangeEvents) {
        super(controlBarEvents, componentHost, stateSource, controlsVisibilityManager);
        this.playerEvents = playerEvents;
        this.playlistEvents = playlistEvents;
        this.muteEvents = muteEvents;
        this.fullscreenEvents = fullscreenEvents;
        this.timeEvents = timeEvents;
        this.captionEvents = captionEvents;
        this.bufferEvents = bufferEvents;
        this.controlBarEvents = controlBarBus;
        this.errorEvents = errorEvents;
        this.adEvents = adEvents;
        this.player = player;
        this.playerBridge = playerBridge;
        this.controlsView = controlsView;
        this.autoHideManager = autoHideManager;
        this.controlsViewModel = controlsViewModel;
        this.handler = handler;
        this.thumbnailsStore = thumbnailsStore;
        this.adModel = adModel;
        this.rangeEvents = rangeEvents;

        this.position = new MutableLiveData<>();
        this.duration = new MutableLiveData<>();
        this.isMuted = new MutableLiveData<>();
        this.hasPlaylist = new MutableLiveData<>();
        this.hasPrevious = new MutableLiveData<>();
        this.isItemLoading = new MutableLiveData<>();
        this.isLive = new MutableLiveData<>();
        this.isDvr = new MutableLiveData<>();
        this.streamType = new MutableLiveData<>();
        this.isAtEnd = new MutableLiveData<>();
        this.hasMultipleItems = new MutableLiveData<>();
        this.isControlsVisible = new MutableLiveData<>();
        this.isAdActive = new MutableLiveData<>();
        this.isRepeating = new MutableLiveData<>();
        this.isNextEnabled = new MutableLiveData<>();
        this.isUserActive = new MutableLiveData<>();
        this.bufferPercent = new MutableLiveData<>();
        this.captionsList = new MutableLiveData<>();
        this.currentCaptionId = new MutableLiveData<>();
        this.thumbnail = new MutableLiveData<>();
        this.playlist = new MutableLiveData<>();
        this.playbackRate = new MutableLiveData<>();
        this.seekRange = new MutableLiveData<>();
        this.isPlaybackStarted = new MutableLiveData<>();
    }

    @Override // tracking.AnalyticsTracker.ScriptProvider
    public final void setPlayerApi(AnalyticsTracker playerApi) {
        this.playerApi = playerApi;
    }

    @Override // seekrange.SeekRangeListener
    public final void onSeekRange(RangeChangeEvent event) {
        // The stored range supplies the DVR window length that updateTime compares the position
        // against.
        this.seekRange.setValue(event.range);
    }

    @Override
    public final LiveData<PlayerState> getState() {
        return super.getState();
    }

    @Override
    public final void onPlay(PlayEvent event) {
        this.view.g(this.player.X0());
        // Playing can change whether next is allowed, so the flag is recomputed on every PLAY
        // event.
        updateNextEnabled();
    }

    @Override
    public final void setVisible(Boolean visible) {
        // A request to show becomes false while the click overlay model is not attached; for
        // example, setVisible(true) with adModel detached passes false to the superclass.
        boolean live = this.adModel.isActive();
        super.setVisible(visible && live);
    }

    private void observeState(ControlsViewModel controlsViewModel) {
        // observeForever has no lifecycle owner, so this observer stays active until detach
        // explicitly removes it.
        controlsViewModel.anyVisible.observeForever(this.itemLoadingObserver);
    }

    private void updateNextEnabled() {
        MutableLiveData<Boolean> mutableLiveData = this.isNextEnabled;
        int i = this.currentItemIndex;
        int i2 = this.playlistSize - 1;
        // Example: with playlistSize 3, index 1 and the user-active flag true, 1 < 2 gives true;
        // at index 2, or with the flag false, it gives false. The flag is read through
        // TextFormatter.booleanOrDefault with false as the default.
        mutableLiveData.setValue(Boolean.valueOf(i < i2 && TextFormatter.booleanOrDefault(this.isUserActive.getValue(), false)));
    }

    @Override
    public final void onFullscreen(FullscreenEvent event) {
        boolean z = event.getFullscreen();
        // The fullscreen state is stored in isUserActive, the same flag that gates the next
        // button, so entering or leaving fullscreen changes next availability.
        this.isUserActive.setValue(Boolean.valueOf(z));
        updateNextEnabled();
        // The controls are shown unless the superclass state is IDLE; setVisible still applies the
        // overlay gate afterwards.
        setVisible(super.getState().getValue() != PlayerState.IDLE);
        notifyShow();
    }

    /**
     * Shared by onError and onSetupError: the controls are forced visible and the item is marked
     * as started, even though no frame has played.
     */
    private void onPlaybackStart() {
        setVisible(Boolean.TRUE);
        this.view.g(true);
        this.isPlaybackStarted.setValue(Boolean.TRUE);
    }

    @Override
    public final void onIdle(IdleEvent event) {
        setVisible(this.view.k);
    }

    @Override
    public final void onCaptionsList(CaptionsListEvent event) {
        int i = this.playlistIndex;
        boolean isHandled = false;
        // With auto-advance on and a nonzero index, the index goes to the player and the event's
        // tracks are not stored.
        if (i > 0 && this.isAutoAdvance) {
            this.player.P0(i);
            isHandled = true;
        }
        if (isHandled) {
            return;
        }
        List<TextTrack> items = event.getTracks();
        this.playlist.setValue(items);
        this.playlistIndex = event.getCurrentIndex();
        // Example: three tracks at index 0 give hasPlaylist true and hasPrevious false. A single
        // track only clears hasPlaylist and leaves hasPrevious unchanged.
        if (items.size() >= 2) {
            this.hasPlaylist.setValue(Boolean.TRUE);
            this.hasPrevious.setValue(hasPrevious());
            return;
        }
        this.hasPlaylist.setValue(Boolean.FALSE);
    }

    @Override
    public final void onSeek(SeekEvent event) {
        MutableLiveData<Bitmap> data = this.thumbnail;
        ThumbnailsController thumbnailsStore = this.thumbnailsStore;
        double offset = event.getOffset();
        // Stays null when no loaded cue covers the offset, so a seek outside all cues clears any
        // earlier preview.
        Bitmap bitmap = null;
        // Picks the first cue covering the offset whose image is loaded, cropped to its region
        for (ThumbnailCue cue : thumbnailsStore.cues) {
            // Both bounds are inclusive, so an offset equal to a cue's end still matches; a cue
            // whose image key has no loaded bitmap is skipped, and the search moves on to later
            // cues.
            if (!(offset >= cue.start) || !(offset <= cue.end) || !thumbnailsStore.images.containsKey(cue.imageKey)) {
                continue;
            }
            bitmap = thumbnailsStore.images.get(cue.imageKey);
            Rectangle region = cue.region;
            if (region != null) {
                // Crops a new bitmap from the region of the shared image; a cue without a region
                // uses the whole image.
                bitmap = Bitmap.createBitmap(bitmap, region.x, region.y, region.width, region.height);
            }
            break;
        }
        data.setValue(bitmap);
    }

    @Override
    public final void onCaptionsChanged(CaptionsChangedEvent event) {
        // Only the index and hasPrevious change here; hasPlaylist keeps the value set by the last
        // list event.
        this.playlistIndex = event.getCurrentIndex();
        this.hasPrevious.setValue(hasPrevious());
    }

    @Override
    public final void onPlaylist(PlaylistEvent event) {
        // The size is stored for updateNextEnabled; hasMultipleItems is true only for more than
        // one item, so both an empty and a single-item list give false.
        this.playlistSize = event.getPlaylist().size();
        if (event.getPlaylist().size() > 1) {
            this.hasMultipleItems.setValue(Boolean.TRUE);
        } else {
            this.hasMultipleItems.setValue(Boolean.FALSE);
        }
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent event) {
        // Resets per-item state: the new item starts at position and duration 0, not ready, not
        // started, with no playback rate and with the controls hidden.
        this.currentItemIndex = event.getIndex();
        this.isItemLoading.setValue(Boolean.FALSE);
        this.duration.setValue(Double.valueOf(0.0d));
        this.position.setValue(Double.valueOf(0.0d));
        this.isReady = false;
        this.isPlaybackStarted.setValue(Boolean.FALSE);
        this.playbackRate.setValue(null);
        setVisible(Boolean.FALSE);
        // Each track of the thumbnails kind sets currentCaptionId to 103; when there is no such
        // track, the previous id is kept.
        for (TextTrack track : event.getPlaylistItem().getTracks()) {
            if (track.getKind() == TextTrackKind.THUMBNAILS) {
                this.currentCaptionId.setValue(103);
            }
        }
    }

    @Override
    public final void onError(ErrorEvent event) {
        // Marks the item as ready before forcing the controls visible, which turns onPlayRequested
        // into a no-op until the next item.
        this.isReady = true;
        onPlaybackStart();
    }

    @Override
    public final void onPause(PauseEvent event) {
        // suppressed comes from the superclass; while it is set, a pause leaves both visibility
        // and the next button unchanged.
        if (!this.suppressed) {
            setVisible(Boolean.TRUE);
            updateNextEnabled();
        }
    }

    @Override
    public final void onPlaybackRateChanged(PlaybackRateChangedEvent event) {
        this.playbackRate.setValue(event.getPlaybackRate());
    }

    @Override
    public final void onMute(MuteEvent event) {
        this.isMuted.setValue(event.getMute());
    }

    @Override
    public final void onPlaylistComplete(PlaylistCompleteEvent event) {
        // At the end of the playlist the controls are shown, unless an error has set isReady for
        // the current item.
        setVisible(!this.isReady);
    }

    public final void dispatchControlBarVisibility(boolean visible) {
        // The same event goes first to the inherited context bus and then to the controlBarBus
        // given to the constructor.
        ControlBarVisibilityEvent event = new ControlBarVisibilityEvent(this.playerApi, visible);
        this.context.dispatch(ControlsEventType.CONTROLBAR_VISIBILITY, event);
        this.controlBarEvents.dispatch(ControlsEventType.CONTROLBAR_VISIBILITY, event);
    }

    @Override
    public final void onSeeked(SeekedEvent event) {
        // Seeked events carry no duration, so the last stored duration is reused, or 0 when none
        // exists; 0 classifies the stream as VOD.
        Double d = this.duration.getValue();
        if (d == null) {
            d = Double.valueOf(0.0d);
        }
        updateTime(event.getPosition(), d.doubleValue());
    }

    // A duration of -1 marks a live stream, anything below it a DVR stream
    private void updateTime(double position, double duration) {
        if (duration == -1.0d) {
            this.isLive.setValue(Boolean.TRUE);
            this.isDvr.setValue(Boolean.FALSE);
            this.streamType.setValue(StreamType.LIVE);
        } else if (duration < -1.0d) {
            this.isDvr.setValue(Boolean.TRUE);
            this.isLive.setValue(Boolean.FALSE);
            this.streamType.setValue(StreamType.DVR);
        } else {
            this.streamType.setValue(StreamType.VOD);
            MutableLiveData<Boolean> mutableLiveData = this.isLive;
            Boolean bool = Boolean.FALSE;
            mutableLiveData.setValue(bool);
            this.isDvr.setValue(bool);
        }
        this.duration.setValue(Double.valueOf(duration));
        RangeInfo range = this.seekRange.getValue();
        // The window comes from the latest seek range, or is 30 when no range has arrived yet.
        long d = range != null ? range.dvrWindow : 30L;
        if (position < 0.0d) {
            // A negative position is shifted by the absolute duration: position -10 with duration
            // -120 becomes 110.
            position += Math.abs(duration);
        }
        this.position.setValue(Double.valueOf(position));
        // Live streams are always at the end; any other stream is at the end once the position
        // reaches the window. For example, 110 against the default 30 gives true.
        this.isAtEnd.setValue(Boolean.valueOf(duration == -1.0d || position >= ((double) d)));
    }

    @Override
    public final void onSetupError(SetupErrorEvent event) {
        onPlaybackStart();
    }

    @Override
    public final void onCues(List<CaptionCue> list) {
        this.captionsList.setValue(list);
    }

    @Override
    public final void onAdStarted(Endpoint endpoint) {
        // An endpoint with a target forces hasMultipleItems to true; an endpoint without one
        // leaves the flag unchanged.
        if (endpoint.target != null) {
            this.hasMultipleItems.setValue(Boolean.TRUE);
        }
    }

    @Override
    public final void onAdBreakStart(AdBreakStartEvent event) {
        setVisible(Boolean.FALSE);
    }

    @Override
    public final void onAdBreakStarted(Endpoints endpoints) {
        // Same rule as onAdStarted, applied to a whole group of endpoints.
        if (endpoints.target != null) {
            this.hasMultipleItems.setValue(Boolean.TRUE);
        }
    }

    @Override
    public final void onFirstFrame(FirstFrameEvent event) {
        this.player.A.a("WebResultHandler.getCues(JSON.stringify(playerInstance.getCues()));");
        // The controls become visible once the first frame arrives, after the player call above.
        setVisible(Boolean.TRUE);
    }

    @Override
    public final void onBufferChange(BufferChangeEvent event) {
        // Streams with duration -1 are skipped. Otherwise the percent is scaled by the duration:
        // 50 percent of 120 gives 60, while a DVR duration of -120 gives -60, which Math.abs turns
        // into 60. intValue truncates toward zero.
        if (event.getDuration() != -1.0d) {
            int intValue = Double.valueOf(event.getBufferPercent() * event.getDuration() / 100.0d).intValue();
            this.bufferPercent.setValue(Math.abs(intValue));
        }
    }

    @Override
    public final void onTime(TimeEvent event) {
        updateTime(event.getPosition(), event.getDuration());
    }

    @Override
    public final void setOverlayOpen(boolean open) {
        super.setOverlayOpen(open);
        PlayerState value = super.getState().getValue();
        // Only while loading, playing or paused does opening the overlay hide the controls and
        // closing it show them; in other states visibility is left as it is.
        if (value == PlayerState.LOADING || value == PlayerState.PLAYING || value == PlayerState.PAUSED) {
            setVisible(!open);
        }
    }

    private boolean hasPrevious() {
        return this.playlistIndex > 0;
    }

    public final void onPlayRequested() {
        // Does nothing once isReady is set, or when any of the three flags checked on view is set.
        if (!this.isReady) {
            com.jwplayer.ui.a_2 controlsVisibilityManager = this.view;
            if (!controlsVisibilityManager.h && !controlsVisibilityManager.j && !controlsVisibilityManager.k) {
                Object value = super.getState().getValue();
                boolean z = true;
                // The controls are shown while LOADING or while not visible, and notifyShow
                // follows; in any other state with the controls visible, the call hides them.
                // visible must hold a value here, because it is unboxed.
                if (value != PlayerState.LOADING && this.visible.getValue().booleanValue()) {
                    z = false;
                }
                setVisible(z);
                if (z) {
                    notifyShow();
                }
            }
        }
    }

    public final void stopPlayback() {
        // Auto-hide is turned off before the player call, and notifyShow runs last.
        disableAutoHide();
        this.player.c();
        notifyShow();
    }

    public final void closeSettingsView() {
        // Hiding is notified before auto-hide is turned off.
        this.controlsView.a();
        notifyHide();
        disableAutoHide();
    }

    public final void disableAutoHide() {
        // The autoHideManager is only called with false when its check returns true.
        if (this.autoHideManager.c()) {
            this.autoHideManager.a(false);
        }
    }

    public final void stopUpdates() {
        notifyHide();
    }

    public final void startUpdates() {
        notifyShow();
    }

    @Override
    public final void onAdBreakEnd(AdBreakEndEvent event) {
        setVisible(Boolean.TRUE);
    }

    @Override
    public final void attach(PlayerConfig playerConfig) {
        // The superclass attaches first, then the bridge and all dispatcher listeners are
        // registered, and after that the start values are written.
        super.attach(playerConfig);
        this.playerBridge.register(this);
        this.errorEvents.addListener(SetupEventType.SETUP_ERROR, this);
        this.playerEvents.addListener(PlaybackEventType.FIRST_FRAME, this);
        this.playerEvents.addListener(PlaybackEventType.PLAYBACK_RATE_CHANGED, this);
        this.playerEvents.addListener(PlaybackEventType.PLAY, this);
        this.playerEvents.addListener(PlaybackEventType.PAUSE, this);
        this.playerEvents.addListener(PlaybackEventType.IDLE, this);
        this.playerEvents.addListener(PlaybackEventType.ERROR, this);
        this.playlistEvents.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
        this.playlistEvents.addListener(PlaylistEventType.PLAYLIST, this);
        this.playlistEvents.addListener(PlaylistEventType.PLAYLIST_COMPLETE, this);
        this.muteEvents.addListener(VolumeEventType.MUTE, this);
        this.fullscreenEvents.addListener(FullscreenEventType.FULLSCREEN, this);
        this.timeEvents.addListener(SeekEventType.SEEKED, this);
        this.timeEvents.addListener(SeekEventType.SEEK, this);
        this.timeEvents.addListener(SeekEventType.TIME, this);
        this.captionEvents.addListener(CaptionsEventType.CAPTIONS_LIST, this);
        this.captionEvents.addListener(CaptionsEventType.CAPTIONS_CHANGED, this);
        this.bufferEvents.addListener(BufferEventType.BUFFER_CHANGE, this);
        this.adEvents.addListener(AdEventType.AD_BREAK_START, this);
        this.adEvents.addListener(AdEventType.AD_BREAK_END, this);
        this.rangeEvents.addListener(PlayerEventType.SEEK_RANGE, this);
        final List<PlaylistItem> playlist = playerConfig.getPlaylist();
        this.duration.setValue(Double.valueOf(0.0d));
        this.position.setValue(Double.valueOf(0.0d));
        this.isMuted.setValue(playerConfig.isMuted());
        this.hasPlaylist.setValue(Boolean.FALSE);
        this.hasPrevious.setValue(Boolean.FALSE);
        this.isItemLoading.setValue(Boolean.FALSE);
        this.isUserActive.setValue(Boolean.FALSE);
        this.currentCaptionId.setValue(playerConfig.getCaptionId());
        this.isLive.setValue(Boolean.FALSE);
        this.isDvr.setValue(Boolean.FALSE);
        // Starts from the configured playlist, true for more than one item, until a PLAYLIST event
        // replaces the value.
        this.hasMultipleItems.setValue(Boolean.valueOf(playlist != null && playlist.size() > 1));
        this.isControlsVisible.setValue(Boolean.FALSE);
        this.isAdActive.setValue(Boolean.FALSE);
        this.isRepeating.setValue(playerConfig.getPlayback().isRepeat());
        this.isNextEnabled.setValue(Boolean.FALSE);
        final ControlsViewModel controlsViewModel = this.controlsViewModel;
        // The observer is added through the handler instead of inline; detach posts its removal
        // the same way, so the two run in the order they were posted.
        this.handler.post(
                () -> PlayerViewModel.this.observeState(controlsViewModel));
        this.streamType.setValue(StreamType.UNKNOWN);
        // this is added to player.P.b here and removed from it in detach.
        this.player.P.b.add(this);
        this.playlist.setValue(null);
        this.playbackRate.setValue(null);
        // Clearing the index means hasPrevious stays false until a caption event sets a new index.
        this.playlistIndex = 0;
    }

    @Override
    public final void detach() {
        // Mirrors attach: every listener, the player.P.b entry and the bridge registration are
        // removed. The observer removal is posted, so it runs after this method returns.
        super.detach();
        this.errorEvents.removeListener(SetupEventType.SETUP_ERROR, this);
        this.playerEvents.removeListener(PlaybackEventType.FIRST_FRAME, this);
        this.playerEvents.removeListener(PlaybackEventType.PLAYBACK_RATE_CHANGED, this);
        this.playerEvents.removeListener(PlaybackEventType.PLAY, this);
        this.playerEvents.removeListener(PlaybackEventType.PAUSE, this);
        this.playerEvents.removeListener(PlaybackEventType.ERROR, this);
        this.playerEvents.removeListener(PlaybackEventType.IDLE, this);
        this.playlistEvents.removeListener(PlaylistEventType.PLAYLIST, this);
        this.playlistEvents.removeListener(PlaylistEventType.PLAYLIST_ITEM, this);
        this.playlistEvents.removeListener(PlaylistEventType.PLAYLIST_COMPLETE, this);
        this.muteEvents.removeListener(VolumeEventType.MUTE, this);
        this.fullscreenEvents.removeListener(FullscreenEventType.FULLSCREEN, this);
        this.timeEvents.removeListener(SeekEventType.SEEK, this);
        this.timeEvents.removeListener(SeekEventType.SEEKED, this);
        this.timeEvents.removeListener(SeekEventType.TIME, this);
        this.captionEvents.removeListener(CaptionsEventType.CAPTIONS_LIST, this);
        this.captionEvents.removeListener(CaptionsEventType.CAPTIONS_CHANGED, this);
        this.bufferEvents.removeListener(BufferEventType.BUFFER_CHANGE, this);
        this.adEvents.removeListener(AdEventType.AD_BREAK_START, this);
        this.adEvents.removeListener(AdEventType.AD_BREAK_END, this);
        this.rangeEvents.removeListener(PlayerEventType.SEEK_RANGE, this);
        this.player.P.b.remove(this);
        this.playerBridge.unregister(this);
        final ControlsViewModel controlsViewModel = this.controlsViewModel;
        this.handler.post(() -> controlsViewModel.anyVisible.removeObserver(this.itemLoadingObserver));
    }

    @Override
    public final void release() {
        // Runs after super.release. fullscreenEvents, controlBarEvents, handler and
        // controlsViewModel keep their references; only the fields set to null below are cleared.
        super.release();
        this.playerEvents = null;
        this.playlistEvents = null;
        this.muteEvents = null;
        this.timeEvents = null;
        this.captionEvents = null;
        this.bufferEvents = null;
        this.errorEvents = null;
        this.adEvents = null;
        this.rangeEvents = null;
        this.player = null;
        this.playerBridge = null;
    }

    /**
     * Target of itemLoadingObserver, so while it is observed, isItemLoading mirrors
     * controlsViewModel.anyVisible.
     */
    private void setItemLoading(Boolean value) {
        this.isItemLoading.setValue(value);
    }
}
