/*
 * Keeps the audio-track submenu state in LiveData: the list of tracks, the selected track and
 * whether there is more than one to choose from. attach subscribes to track-list and track-change
 * events from the audio bus and to playlist-item events, and detach removes exactly those
 * subscriptions. Track-list events fill items and pick an initial selection, and track-change
 * events map an index back to a track. User choices are passed to the player by index through
 * selectTrack.
 */
package app.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import event.ContentCompleteEvent;
import event.ItemIndexEvent;
import event.ItemsLoadedEvent;

import app.events2.ContentCompleteListener;
import listeners.AudioTrackChangedListener;
import listeners.AudioTracksListener;

import dispatchers.AudioEventBus;
import app.events.PlaylistDispatcher;

import events.AudioEvent;
import events.PlaylistEvent;

import audio.AudioTrack;

import model.PlayerControl;

import controls.MenuCallbacks;

import java.util.List;

import player.controls.PlayerConfig;

import app.events.ControlsEventBus;

/**
 * The AudioTracksViewModel is a component of the controls viewModel layer.
 * It will wrap a list of AudioTracks to be rendered by the view layer.
 * This particular implementation works with a AudioEventBus
 * to respond to player objects.
 */
public final class AudioTracksViewModel extends ListViewModel<AudioTrack>
        implements AudioTrackChangedListener, AudioTracksListener,
        ContentCompleteListener {

    /**
     * True only when more than one track is loaded; reset to false on attach and on content
     * complete.
     */
    private MutableLiveData<Boolean> hasMultipleTracks = new MutableLiveData<>();

    private com.longtailvideo.jwplayer.core.c_2 player;
    private AudioEventBus playerEvents;
    private PlaylistDispatcher playlistEvents;

    public AudioTracksViewModel(@NonNull com.longtailvideo.jwplayer.core.c_2 player,
                                @NonNull AudioEventBus playerEvents,
                                @NonNull PlaylistDispatcher playlistEvents,
                                @NonNull ControlsEventBus dispatcher,
                                @NonNull MenuCallbacks callbacks) {
        super(dispatcher, PlayerControl.SETTINGS_AUDIOTRACKS_SUBMENU, callbacks);
        this.player = player;
        this.playerEvents = playerEvents;
        this.playlistEvents = playlistEvents;
    }

    /**
     * set the currently selected track on this viewModel.
     *
     * @param track the AudioTrack to set as current
     */
    public final void selectTrack(AudioTrack track) {

        // selectItem notifies the menu callbacks' onShow even when the track is not in the list.
        // For tracks [A, B, C], selecting B passes index 1 to player.N0; a track missing from the
        // list, or a null list, passes nothing.
        super.selectItem(track);
        List<AudioTrack> audioTracks = items.getValue();
        Integer index = null;
        if (null != audioTracks && audioTracks.contains(track)) {
            index = audioTracks.indexOf(track);
        }
        if (null != index) {
            player.N0(index);
        }
    }

    @Override
    public final void onContentComplete(ContentCompleteEvent evt) {
        items.setValue(null);
        selected.setValue(null);
        hasMultipleTracks.setValue(false);
    }

    @Override
    public final void onAudioTracks(ItemsLoadedEvent evt) {
        // items must be set before hasAlternativeTracks runs, because that check reads items back.
        items.setValue(evt.getItems());
        hasMultipleTracks.setValue(hasAlternativeTracks());
        // The first track that is both default and autoselect becomes selected; if none qualifies,
        // the previous selection is left as it is.
        if (!evt.getItems().isEmpty()) {
            for (AudioTrack track : evt.getItems()) {
                if (track.isDefaultTrack() && track.isAutoselect()) {
                    selected.setValue(track);
                    break;
                }
            }
        }
    }

    @Override
    public final void attach(PlayerConfig playerConfig) {
        super.attach(playerConfig);
        // super.attach runs detach first when already attached, so a repeated attach removes these
        // subscriptions before adding them again.
        playerEvents.addListener(AudioEvent.AUDIO_TRACKS, this);
        playerEvents.addListener(AudioEvent.AUDIO_TRACK_CHANGED, this);
        playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        hasMultipleTracks.setValue(false);
        setVisible(false);
    }

    @Override
    public final void detach() {
        super.detach();
        playerEvents.removeListener(AudioEvent.AUDIO_TRACK_CHANGED, this);
        playerEvents.removeListener(AudioEvent.AUDIO_TRACKS, this);
        playlistEvents.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
    }

    /**
     * handle the AudioTrack changed event dispatched to this viewmodel
     */
    @Override
    public final void onAudioTrackChanged(ItemIndexEvent evt) {
        int index = evt.getIndex();
        List<AudioTrack> availableTracks = items.getValue();
        AudioTrack track = null;
        // An index outside the list, such as 3 with three tracks, or no list at all, leaves the
        // selection unchanged and sets hasMultipleTracks to false.
        if (availableTracks != null && index < availableTracks.size() && index >= 0) {
            track = availableTracks.get(index);
        }
        hasMultipleTracks.setValue(track != null && hasAlternativeTracks());
        if (track != null) {
            selected.setValue(track);
        }
    }

    /**
     * release this AudioTracksViewModel
     */
    @Override
    public final void release() {
        super.release();
        // Cleared only after super.release, since that path calls detach, which still needs both
        // buses.
        playlistEvents = null;
        playerEvents = null;
        player = null;
    }

    private boolean hasAlternativeTracks() {
        return items.getValue() != null && items.getValue().size() > 1;
    }

    /**
     * @return a liveData value to observe whether the player has
     * multiple tracks available
     */
    @Override
    @NonNull
    public final LiveData<Boolean> getHasMultipleItems() {
        return hasMultipleTracks;
    }

}
