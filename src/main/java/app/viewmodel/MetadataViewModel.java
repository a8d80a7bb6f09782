/*
 * Holds the title, description and poster image of the current playlist item and decides when that
 * metadata overlay is shown. initialize seeds empty strings and the display flags from the config,
 * then subscribes to playlist, playback, setup, ad and fullscreen buses; removeListeners
 * unsubscribes from the same set. Playlist item events fill the text fields, fullscreen hides
 * title and description, and ready, setup-error, before-play, buffer and playlist-complete events
 * switch the base visibility, asking the player in the playback cases.
 */
package app.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import eventdata.BeforePlayEvent;
import eventdata.BufferEvent;
import eventdata.ContentResumeEvent;
import eventdata.FullscreenEvent;
import eventdata.PlaylistCompleteEvent;
import eventdata.PlaylistItemEvent;
import eventdata.ReadyEvent;
import eventdata.SetupErrorEvent;

import listeners.BeforePlayListener;
import listeners.BufferListener;
import listeners.ContentResumeListener;
import listeners.FullscreenListener;
import listeners.PlaylistCompleteListener;
import listeners.PlaylistItemListener;
import listeners.ReadyListener;
import listeners.SetupErrorListener;

import app.events.AdEventBus;
import app.events.ControlsEventBus;
import eventbus.FullscreenEventBus;
import eventbus.PlayerStateEventBus;
import eventbus.PlaylistEventBus;
import eventbus.SetupEventBus;

import com.longtailvideo.jwplayer.core.PlayerController;

import events.AdEvent;
import events.FullscreenEventType;
import events.PlaybackEvent;
import events.PlaylistEvent;
import events.SetupEvent;

import util.ValueUtils;

import config.PlayerConfig;

/**
 * One listener interface per handled event; visibility itself comes from the base class through
 * setVisible.
 */
public final class MetadataViewModel extends BaseUiViewModel implements BeforePlayListener, BufferListener,
        FullscreenListener, ContentResumeListener, PlaylistCompleteListener, PlaylistItemListener,
        ReadyListener, SetupErrorListener {

    // Visibility of the description
    public MutableLiveData<Boolean> descriptionVisible;

    // Content
    public MutableLiveData<String> titleText;
    public MutableLiveData<String> descriptionText;
    /**
     * Protocol-relative image paths are turned into https URLs before being stored here.
     */
    public MutableLiveData<String> imageUrl;

    // Event buses for playlist interaction
    private PlaylistEventBus playlistEvents;
    private AdEventBus beforePlayEvents;
    private PlayerStateEventBus stateEvents;
    private SetupEventBus readyEvents;

    /**
     * Starts from the config's display-title flag and is turned off in fullscreen; independent of
     * the base visibility.
     */
    public MutableLiveData<Boolean> contentVisible;
    private FullscreenEventBus fullscreenEvents;

    // internal member variables
    private PlayerController player;

    /**
     * The LiveData holders are created empty and get their first values in initialize.
     */
    public MetadataViewModel(@NonNull PlayerController player,
                             @NonNull PlayerStateEventBus stateEvents,
                             @NonNull PlaylistEventBus playlistEvents,
                             @NonNull SetupEventBus readyEvents,
                             @NonNull ControlsEventBus controlsEvents,
                             @NonNull AdEventBus beforePlayEvents,
                             @NonNull FullscreenEventBus fullscreenEvents) {
        super(controlsEvents);
        this.titleText = new MutableLiveData<>();
        this.contentVisible = new MutableLiveData<>();
        this.descriptionText = new MutableLiveData<>();
        this.descriptionVisible = new MutableLiveData<>();
        this.imageUrl = new MutableLiveData<>();

        this.stateEvents = stateEvents;
        this.playlistEvents = playlistEvents;
        this.beforePlayEvents = beforePlayEvents;
        this.readyEvents = readyEvents;
        this.fullscreenEvents = fullscreenEvents;
        this.player = player;
    }

    // Overriden interface methods
    @Override
    public final void onPlaylistItem(PlaylistItemEvent event) {
        // Missing title, description or image become empty strings rather than null.
        String title = ValueUtils.nullToEmpty(event.getPlaylistItem().getTitle());
        String description = ValueUtils.nullToEmpty(event.getPlaylistItem().getDescription());
        String image = ValueUtils.nullToEmpty(event.getPlaylistItem().getImage());
        this.titleText.setValue(title);
        this.descriptionText.setValue(description);
        // An image value starting with two slashes gets the https: scheme prepended; any other
        // value, including an empty one, passes through unchanged.
        this.imageUrl.setValue(image.startsWith("//") ? "https:" + image : image);
    }

    @Override
    public final void initialize(PlayerConfig config) {
        super.initialize(config);
        this.titleText.setValue("");
        this.descriptionText.setValue("");
        this.imageUrl.setValue("");
        // Fullscreen later overrides both flags, and leaving fullscreen sets them to true
        // regardless of these config values.
        this.contentVisible.setValue(config.getDisplayTitle());
        this.descriptionVisible.setValue(config.getDisplayDescription());
        // Each registration here has a matching removal in removeListeners.
        this.playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        this.playlistEvents.addListener(PlaylistEvent.PLAYLIST_COMPLETE, this);

        this.stateEvents.addListener(PlaybackEvent.PLAY, this);
        this.stateEvents.addListener(PlaybackEvent.BUFFER, this);
        this.readyEvents.addListener(SetupEvent.READY, this);
        this.readyEvents.addListener(SetupEvent.SETUP_ERROR, this);
        this.beforePlayEvents.addListener(AdEvent.BEFORE_PLAY, this);
        this.fullscreenEvents.addListener(FullscreenEventType.FULLSCREEN, this);
    }

    @Override
    public final void removeListeners() {
        super.removeListeners();
        this.stateEvents.removeListener(PlaybackEvent.PLAY, this);
        this.playlistEvents.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
        this.playlistEvents.removeListener(PlaylistEvent.PLAYLIST_COMPLETE, this);
        this.readyEvents.removeListener(SetupEvent.READY, this);
        this.readyEvents.removeListener(SetupEvent.SETUP_ERROR, this);
        this.beforePlayEvents.removeListener(AdEvent.BEFORE_PLAY, this);
        this.stateEvents.removeListener(PlaybackEvent.BUFFER, this);
        this.fullscreenEvents.removeListener(FullscreenEventType.FULLSCREEN, this);
    }

    @Override
    public final void destroy() {
        super.destroy();
        // Nulls every bus, so removeListeners has to run before destroy.
        this.stateEvents = null;
        this.playlistEvents = null;
        this.beforePlayEvents = null;
        this.readyEvents = null;
        this.fullscreenEvents = null;
        this.player = null;
    }

    @Override
    public final void onFullscreen(FullscreenEvent event) {
        // Both flags follow fullscreen only, so description visibility no longer reflects the
        // config after the first fullscreen event.
        this.contentVisible.setValue(!event.isFullscreen());
        this.descriptionVisible.setValue(!event.isFullscreen());
    }

    @Override
    public final void onReady(ReadyEvent event) {
        // Ready shows the overlay unconditionally.
        setVisible(true);
    }

    @Override
    public final void onSetupError(SetupErrorEvent event) {
        // A setup error hides the overlay.
        setVisible(false);
    }

    /**
     * Before-play, buffer and content-resume all defer to the player's shouldShowMetadata for the
     * decision.
     */
    @Override
    public final void onBeforePlay(BeforePlayEvent event) { setVisible(player.shouldShowMetadata()); }

    @Override
    public final void onPlaylistComplete(PlaylistCompleteEvent event) {
        // The overlay comes back when the whole playlist has finished.
        setVisible(true);
    }

    @Override
    public final void onContentResume(ContentResumeEvent event) {
        setVisible(player.shouldShowMetadata());
    }

    @Override
    public final void onBuffer(BufferEvent event) {
        setVisible(player.shouldShowMetadata());
    }
}
