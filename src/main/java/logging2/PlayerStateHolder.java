/*
 * Keeps a snapshot of player status that other code reads through public fields and, for the
 * playback state, through getPlayerState. The constructor seeds defaults from the PlayerConfig and
 * registers this object on every event bus it is given. After that, each handler overwrites only
 * the fields its event covers, so a field keeps its last value until its own event, reset,
 * resetTimes or resetTrackState changes it. reset rebuilds the whole snapshot from the current
 * config, while content completion clears only track and time data for the next item.
 */
package logging2;

import event.AdClientEvent;
import event.AdCountEvent;
import event.AdPauseEvent;
import event.AdStartEvent;
import event.AdTimeEvent;
import event.AudioTrackIndexEvent;
import event.AudioTrackListEvent;
import event.AutoMuteEvent;
import event.BufferingEvent;
import event.CaptionsIndexEvent;
import event.CompleteEvent;
import event.ContentCompleteEvent;
import event.ContentResumeEvent;
import event.ControlBarVisibilityEvent;
import event.ErrorEvent;
import event.EventBase;
import event.FullscreenChangeEvent;
import event.ModeChangeEvent;
import event.PauseEvent;
import event.PlaybackRateEvent;
import event.PlaylistLoadedEvent;
import event.PositionEvent;
import event.QualityIndexEvent;
import event.QualityListEvent;
import event.ResetEvent;
import event.SeekableRangeEvent;
import event.TextTrackListEvent;
import event.VolumeChangeEvent;

import app.events2.AdCompleteListener;
import app.events2.AdCountListener;
import app.events2.AdPauseListener;
import app.events2.AdStartListener;
import app.events2.AdTimeListener;
import app.events2.AudioTrackIndexListener;
import app.events2.AudioTrackListListener;
import app.events2.BufferListener;
import app.events2.CaptionsIndexListener;
import app.events2.CaptionsListListener;
import app.events2.CompleteListener;
import app.events2.ContentCompleteListener;
import app.events2.ControlsVisibilityListener;
import app.events2.ErrorListener;
import app.events2.FullscreenListener;
import app.events2.LevelsListener;
import app.events2.ModeChangeListener;
import app.events2.MuteListener;
import app.events2.PauseListener;
import app.events2.PlaybackRateListener;
import app.events2.PlaybackStateListener;
import app.events2.PlaylistListener;
import app.events2.QualityIndexListener;
import app.events2.ResetListener;
import app.events2.SeekedListener;
import app.events2.SetupErrorListener;
import app.events2.TimeListener;
import app.events2.VolumeChangeListener;

import app.events.AudioDispatcher;
import app.events.AdEventBus;
import app.events.BufferDispatcher;
import app.events.CaptionsDispatcher;
import app.events.ControlsEventBus;
import app.events.FullscreenDispatcher;
import app.events.PlaybackStateDispatcher;
import app.events.PlaylistDispatcher;
import app.events.QualityDispatcher;
import app.events.SeekDispatcher;
import app.events.SetupEventDispatcher;
import app.events.VolumeDispatcher;

import events.AdEvent2;
import events.AudioEvent;
import events.BufferEvent;
import events.CaptionsEvent;
import events.ControlsEvent;
import events.FullscreenEvent;
import events.LevelsEvent;
import events.PlaybackEvent;
import events.PlaylistEvent;
import events.SeekEvent;
import events.SetupEvent;
import events.VolumeEvent;

import ads.config2.AdClientType;
import player.controls.PlayerConfig;
import player.controls.UiConfig;
import video.VideoQuality;
import app.playlist.PlaylistItem;
import audio.AudioTrack;
import captions.TextTrack;
import core.PlaybackModel;
import core.PlayerControl;

import java.util.List;

public final class PlayerStateHolder implements AdCompleteListener, AdStartListener, AdPauseListener, AdTimeListener, QualityIndexListener, AudioTrackListListener, AdCountListener, BufferListener, AudioTrackIndexListener, CaptionsListListener, CompleteListener, FullscreenListener, ErrorListener, ControlsVisibilityListener, ResetListener, CaptionsIndexListener, LevelsListener, MuteListener, PauseListener, PlaybackStateListener, PlaybackRateListener, ContentCompleteListener, PlaylistListener, SeekedListener, SetupErrorListener, TimeListener, ModeChangeListener, VolumeChangeListener, PlayerStateProvider {
    public PlaylistItem currentItem;
    public int playlistIndex;
    public double bufferPosition;
    public ModeChangeEvent provider;
    public double position;
    public List<PlaylistItem> playlist;
    public List<VideoQuality> captions;
    public int captionsIndex;
    public boolean fullscreen;
    public List<TextTrack> audioTracks;
    public List<AudioTrack> qualityLevels;
    public int audioTrackIndex;
    public int qualityIndex;
    public int adIndex;
    public double duration;
    /**
     * Held as a whole number. The constructor and reset force 0 when auto-mute is configured, and
     * reset otherwise restores 100.
     */
    public int volume;
    public PlayerConfig config;
    public boolean autoMute;
    public double playbackRate;
    public double seekableEnd;
    /**
     * Set by control-bar events and forced to false by reset; updateControls changes the config
     * but not this flag.
     */
    public boolean controlBarVisible;
    public boolean captionsAvailable;
    /**
     * Starts as IDLE. Handlers move it to BUFFERING, PAUSED, PLAYING, COMPLETE or ERROR, and only
     * reset and handleReset set IDLE again.
     */
    public PlaybackModel state;
    private boolean playbackActive;
    private double bufferedTime;

    public PlayerStateHolder(
            PlaybackStateDispatcher playbackEventBus,
            AdEventBus adEventBus,
            AudioDispatcher audioDispatcher,
            BufferDispatcher bufferDispatcher,
            CaptionsDispatcher captionsDispatcher,
            PlaylistDispatcher playlistDispatcher,
            QualityDispatcher qualityDispatcher,
            SeekDispatcher seekDispatcher,
            VolumeDispatcher volumeDispatcher,
            ControlsEventBus controlsEventBus,
            FullscreenDispatcher fullscreenDispatcher,
            SetupEventDispatcher setupEventDispatcher,
            PlayerConfig config) {
        this.state = PlaybackModel.IDLE;
        this.bufferedTime = -1.0D;
        this.volume = 100;
        this.playbackRate = 1.0D;
        // Captions availability and auto-mute come from the config given here, and auto-mute
        // overrides the default volume, so isAutoMute true leaves volume at 0.
        this.config = config;
        this.captionsAvailable = config.getPlaybackSettings()
                .isCaptionsEnabled();
        this.autoMute = this.config.isAutoMute();
        if (this.autoMute) {
            this.volume = 0;
        }

        // Registration comes after every default is set, so an event delivered while the
        // constructor runs finds initialized fields. A handler added to this class also needs its
        // event type registered here.
        playbackEventBus.addListener(PlaybackEvent.BUFFER, this);
        captionsDispatcher.addListener(CaptionsEvent.CAPTIONS_LIST, this);
        captionsDispatcher.addListener(CaptionsEvent.CAPTIONS_CHANGED, this);
        fullscreenDispatcher.addListener(FullscreenEvent.FULLSCREEN, this);
        playbackEventBus.addListener(PlaybackEvent.IDLE, this);
        playbackEventBus.addListener(PlaybackEvent.PAUSE, this);
        playbackEventBus.addListener(PlaybackEvent.PLAY, this);
        playbackEventBus.addListener(PlaybackEvent.COMPLETE, this);
        playbackEventBus.addListener(PlaybackEvent.ERROR, this);
        setupEventDispatcher.addListener(SetupEvent.SETUP_ERROR, this);
        playlistDispatcher.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        playlistDispatcher.addListener(PlaylistEvent.PLAYLIST, this);
        seekDispatcher.addListener(SeekEvent.TIME, this);
        seekDispatcher.addListener(SeekEvent.SEEKED, this);
        qualityDispatcher.addListener(LevelsEvent.LEVELS, this);
        qualityDispatcher.addListener(LevelsEvent.VISUAL_QUALITY, this);
        audioDispatcher.addListener(AudioEvent.AUDIO_TRACKS, this);
        audioDispatcher.addListener(AudioEvent.AUDIO_TRACK_CHANGED, this);
        volumeDispatcher.addListener(VolumeEvent.MUTE, this);
        volumeDispatcher.addListener(VolumeEvent.VOLUME, this);
        playbackEventBus.addListener(PlaybackEvent.PLAYBACK_RATE_CHANGED, this);
        controlsEventBus.addListener(ControlsEvent.CONTROLBAR_VISIBILITY, this);
        bufferDispatcher.addListener(BufferEvent.BUFFER_CHANGE, this);
        qualityDispatcher.addListener(LevelsEvent.LEVELS_CHANGED, this);
        adEventBus.addListener(AdEvent2.AD_PLAY, this);
        adEventBus.addListener(AdEvent2.AD_PAUSE, this);
        adEventBus.addListener(AdEvent2.AD_COMPLETE, this);
        adEventBus.addListener(AdEvent2.AD_TIME, this);
    }

    /**
     * Sets every list and the stored mode-change event to null and every selection index to -1;
     * shared by reset and handleContentComplete.
     */
    private void resetTrackState() {
        this.captions = null;
        this.qualityLevels = null;
        this.provider = null;
        this.audioTracks = null;
        this.captionsIndex = -1;
        this.qualityIndex = -1;
        this.audioTrackIndex = -1;
    }

    @Override
    public final void handleContentComplete(ContentCompleteEvent event) {
        // Moves to the event's item first, then clears track lists, indices and times, so the next
        // item does not show data left over from the previous one.
        this.playlistIndex = event.getIndex();
        this.currentItem = event.getItem();
        this.resetTrackState();
        this.resetTimes();
    }

    @Override
    public final void handleAdComplete(AdClientEvent event) {
        // IMA_DAI ad completion leaves the state PLAYING; any other ad client, or a null client,
        // marks it COMPLETE.
        if (event.getAdClient() == AdClientType.IMA_DAI) {
            this.state = PlaybackModel.PLAYING;
        } else {
            this.state = PlaybackModel.COMPLETE;
        }

        this.playbackActive = false;
        // Buffer values return to 0, but position and duration stay as the ad left them.
        this.bufferedTime = 0.0D;
        this.bufferPosition = 0.0D;
    }

    @Override
    public final void handleAudioTrackList(AudioTrackListEvent event) {
        this.qualityLevels = event.getItems();
        this.qualityIndex = event.getSize();
    }

    @Override
    public final void handleTime(SeekableRangeEvent event) {
        // position takes the range start, while duration and seekableEnd both take its end;
        // handleSeeked later moves only position.
        this.position = event.getStart();
        this.duration = event.getEnd();
        this.seekableEnd = event.getEnd();
    }

    /**
     * Rebuilds the UI config from the current settings with the controls container enabled or
     * disabled, then swaps in a new PlayerConfig that carries it. A later reset reads its playlist
     * and settings from this rebuilt config.
     */
    public final void updateControls(boolean visible) {
        UiConfig uiConfig;
        if (visible) {
            uiConfig = new UiConfig.Builder(this.config.uiSettings)
                    .enableControl(PlayerControl.PLAYER_CONTROLS_CONTAINER)
                    .build();
        } else {
            uiConfig = new UiConfig.Builder(this.config.uiSettings)
                    .disableControl(PlayerControl.PLAYER_CONTROLS_CONTAINER)
                    .build();
        }

        this.config = new PlayerConfig.PlayerConfigBuilder(this.config)
                .uiConfig(uiConfig)
                .build();
        this.captionsAvailable = visible;
    }

    public final void reset() {
        this.state = PlaybackModel.IDLE;
        // The playlist is reloaded from the config and its first item selected. A null or empty
        // list leaves currentItem null; for example, size 0 fails the size > 0 test.
        this.playlist = this.config.getPlaylist();
        this.currentItem = null;
        this.playlistIndex = 0;
        if (this.playlist != null && this.playlist.size() > this.playlistIndex) {
            this.currentItem = this.playlist.get(this.playlistIndex);
        }

        // Captions and auto-mute are re-read from the config, so an auto-mute value stored earlier
        // by handleMute is replaced here.
        this.captionsAvailable = this.config.getPlaybackSettings().isCaptionsEnabled();
        this.autoMute = this.config.isAutoMute();
        if (this.autoMute) {
            this.volume = 0;
        } else {
            this.volume = 100;
        }

        // The control bar counts as hidden and the rate as 1.0 until later events change them.
        this.controlBarVisible = false;
        this.playbackRate = 1.0D;
        this.resetTrackState();
        this.resetTimes();
    }

    /**
     * Zeros every time value and also adIndex, which handleAdCount sets again from its next event.
     */
    public final void resetTimes() {
        this.bufferPosition = 0.0D;
        this.duration = 0.0D;
        this.position = 0.0D;
        this.bufferedTime = 0.0D;
        this.seekableEnd = 0.0D;
        this.adIndex = 0;
    }

    @Override
    public final void handleAdStart(AdStartEvent event) {
        // Ad start reports PLAYING whatever the ad client, unlike ad completion, which checks it.
        this.state = PlaybackModel.PLAYING;
        this.playbackActive = true;
    }

    @Override
    public final void handleAdTime(AdTimeEvent event) {
        bufferPosition = event.getDuration();
        duration = event.getPosition();
        bufferedTime = event.getPosition();
    }

    @Override
    public final void handleCaptionsList(TextTrackListEvent event) {
        this.audioTracks = event.getTracks();
        this.audioTrackIndex = event.getIndex();
    }

    @Override
    public final void handleContentResume(ContentResumeEvent event) {
        this.state = PlaybackModel.PLAYING;
        this.playbackActive = false;
    }

    @Override
    public final void handleComplete(CompleteEvent event) {
        this.state = PlaybackModel.COMPLETE;
        this.playbackActive = false;
    }

    @Override
    public final void handleLevels(QualityListEvent event) {
        this.captions = event.getSources();
        this.captionsIndex = event.getCount();
    }

    @Override
    public final void handleMute(AutoMuteEvent event) {
        // Only the flag changes; volume keeps its value until a volume event or reset.
        this.autoMute = event.getActive();
    }

    @Override
    public final void handleAdCount(AdCountEvent event) {
        this.adIndex = event.getCount();
    }

    @Override
    public final void handleReset(ResetEvent event) {
        // Only the state returns to IDLE; unlike reset, this leaves playlist, tracks and times
        // unchanged.
        this.state = PlaybackModel.IDLE;
    }

    @Override
    public final void handleSetupError(ErrorEvent event) {
        // Setup errors and playback errors both end in ERROR, which stays until another handler or
        // reset sets a different state.
        this.state = PlaybackModel.ERROR;
    }

    @Override
    public final void handleAdPause(AdPauseEvent event) {
        this.state = PlaybackModel.PAUSED;
    }

    @Override
    public final void handleVolumeChange(VolumeChangeEvent event) {
        this.volume = event.getIndex();
    }

    @Override
    public final void handlePlaybackRate(PlaybackRateEvent event) {
        this.playbackRate = event.getFraction();
    }

    /**
     * The single value exposed through PlayerStateProvider; everything else is read from the
     * public fields.
     */
    @Override
    public final PlaybackModel getPlayerState() {
        return this.state;
    }

    @Override
    public final void handleError(EventBase event) {
        this.state = PlaybackModel.ERROR;
    }

    @Override
    public final void handleControlBarVisibility(ControlBarVisibilityEvent event) {
        this.controlBarVisible = event.isVisible();
    }

    @Override
    public final void handleQualityIndex(QualityIndexEvent event) {
        // Selection indices stay at -1 after resetTrackState until their own index events arrive.
        this.qualityIndex = event.getIndex();
    }

    @Override
    public final void handleSeeked(PositionEvent event) {
        // Only position moves on a seek; duration and seekableEnd wait for the next time event.
        this.position = event.getPosition();
    }

    @Override
    public final void handlePlaylist(PlaylistLoadedEvent event) {
        // Replaces the list but not currentItem or playlistIndex, which change only on content
        // completion and reset.
        this.playlist = event.getPlaylist();
    }

    @Override
    public final void handlePause(PauseEvent event) {
        this.state = PlaybackModel.PAUSED;
    }

    @Override
    public final void handleAudioTrackIndex(AudioTrackIndexEvent event) {
        this.audioTrackIndex = event.getOrdinal();
    }

    @Override
    public final void handleBuffer(BufferingEvent event) {
        // Buffering overrides any earlier state, including PAUSED.
        this.state = PlaybackModel.BUFFERING;
    }

    @Override
    public final void handleFullscreen(FullscreenChangeEvent event) {
        this.fullscreen = event.getEnabled();
    }

    @Override
    public final void handleCaptionsIndex(CaptionsIndexEvent event) {
        this.captionsIndex = event.getIndex();
    }

    @Override
    public final void handleModeChange(ModeChangeEvent event) {
        // Keeps the whole mode-change event, which resetTrackState clears back to null.
        this.provider = event;
    }
}
