/*
 * Presents player errors. A setup error or a playback error copies the event's message and code
 * into two LiveData fields and makes the view visible; the next playlist item hides it again and
 * resets the fields to an empty message and code -1. Listening is bound to the attach and detach
 * pair, while release only nulls the three dispatcher references. Because of this, attach and
 * detach must run before release.
 */
package app.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import player.controls.PlayerConfig;
import app.events.ControlsEventBus;
import app.events.PlaybackStateDispatcher;
import app.events.PlaylistDispatcher;
import app.events.SetupEventDispatcher;
import events.ErrorEvent;
import events.PlaylistItemEvent;
import events.SetupErrorEvent;
import eventtypes.PlaybackEventType;
import eventtypes.PlaylistEventType;
import eventtypes.SetupEventType;
import listeners.ErrorListener;
import listeners.PlaylistItemListener;
import listeners.SetupErrorListener;

public final class ErrorViewModel extends ObservableViewModel implements ErrorListener, PlaylistItemListener, SetupErrorListener {
    public MutableLiveData<String> errorMessage;
    public MutableLiveData<Integer> errorCode;
    private PlaybackStateDispatcher playerEventsRef;
    private PlaylistDispatcher playlistEventsRef;
    private SetupEventDispatcher errorEventsRef;

    /**
     * The constructor only stores dispatchers and creates empty LiveData; no listener is added and
     * no value is set until attach.
     */
    public ErrorViewModel(@NonNull SetupEventDispatcher errorEvents, @NonNull ControlsEventBus context, @NonNull PlaybackStateDispatcher playerEvents, @NonNull PlaylistDispatcher playlistEvents) {
        super(context);
        this.playerEventsRef = playerEvents;
        this.playlistEventsRef = playlistEvents;
        this.errorEventsRef = errorEvents;
        this.errorMessage = new MutableLiveData<>();
        this.errorCode = new MutableLiveData<>();
    }

    @Override
    public final void onSetupError(SetupErrorEvent setupErrorEvent) {
        this.errorMessage.setValue(setupErrorEvent.getMessage());
        this.errorCode.setValue(setupErrorEvent.getCode());
        setVisible(Boolean.TRUE);
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent playlistItemEvent) {
        // The view is hidden before the fields are reset, so observers see an empty message and
        // code -1 as the cleared state.
        setVisible(Boolean.FALSE);
        this.errorMessage.setValue("");
        this.errorCode.setValue(-1);
    }

    @Override
    public final void attach(PlayerConfig playerConfig) {
        super.attach(playerConfig);
        // Registration follows super.attach, and each attach resets the message and code so an
        // error from an earlier session is not shown again.
        this.errorEventsRef.addListener(SetupEventType.SETUP_ERROR, this);
        this.playerEventsRef.addListener(PlaybackEventType.ERROR, this);
        this.playlistEventsRef.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
        this.errorMessage.setValue("");
        this.errorCode.setValue(-1);
    }

    @Override
    public final void onError(ErrorEvent errorEvent) {
        // Runtime playback errors take the same path as setup errors: message, code, then
        // visibility.
        this.errorMessage.setValue(errorEvent.getMessage());
        this.errorCode.setValue(errorEvent.getCode());
        setVisible(Boolean.TRUE);
    }

    @Override
    public final void detach() {
        super.detach();
        // Removes exactly the three listeners that attach added, so detach followed by attach does
        // not register them twice.
        this.errorEventsRef.removeListener(SetupEventType.SETUP_ERROR, this);
        this.playerEventsRef.removeListener(PlaybackEventType.ERROR, this);
        this.playlistEventsRef.removeListener(PlaylistEventType.PLAYLIST_ITEM, this);
    }

    @Override
    public final void release() {
        super.release();
        // Only the references are cleared here; the listeners must already be gone through detach.
        this.playerEventsRef = null;
        this.playlistEventsRef = null;
        this.errorEventsRef = null;
    }
}
