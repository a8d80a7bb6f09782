package app.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import event.ContentCompleteEvent;
import event.CaptionsListEvent;
import event.OrdinalEvent;

import app.events2.ContentCompleteListener;
import listeners.CaptionsChangedListener;
import listeners.CaptionsListListener;

import dispatchers.CaptionsEventBus;
import app.events.PlaylistDispatcher;

import events.CaptionsEvent;
import events.PlaylistEvent;

import tracks.TextTrack;
import tracks.TextTrackKind;

import model.PlayerControl;

import controls.MenuCallbacks;

import java.util.ArrayList;
import java.util.List;

import app.events.ControlsEventBus;

import player.controls.PlayerConfig;

/**
 * The CaptionsViewModel is a component of the controls viewModel layer.
 * It will wrap a list of TextTracks to be rendered by the view layer.
 * This particular implementation works with a CaptionsBus to
 * listen for CaptionEvents from internals, extend ListViewModel
 * along with a context to facilitate intercommunication between UI components
 */
public final class CaptionsViewModel extends ListViewModel<TextTrack>
        implements CaptionsChangedListener, CaptionsListListener, ContentCompleteListener {

    private com.longtailvideo.jwplayer.core.c_2 player;
    private CaptionsEventBus captionEvents;
    private PlaylistDispatcher playlistEvents;

    public CaptionsViewModel(@NonNull com.longtailvideo.jwplayer.core.c_2 player,
                             @NonNull CaptionsEventBus captionEvents,
                             @NonNull PlaylistDispatcher playlistEvents,
                             @NonNull ControlsEventBus dispatcher,
                             @NonNull MenuCallbacks callbacks) {
        super(dispatcher, PlayerControl.SETTINGS_CAPTIONS_SUBMENU, callbacks);
        this.player = player;
        this.captionEvents = captionEvents;
        this.playlistEvents = playlistEvents;
    }

    /**
     * set the currently selected track on this viewModel.
     *
     * @param textTrack the TextTrack to set as current
     */
    public final void selectCaption(TextTrack textTrack) {
        super.selectItem(textTrack);
        List<TextTrack> tracks = items.getValue();
        if (textTrack != null && tracks != null) {
            int index = tracks.indexOf(textTrack);
            // indexOf returns -1 for a track not in the list. Math.max turns that into 0, so an
            // unknown track maps to the first entry.
            player.P0(Math.max(0, index));
        }
    }

    @Override
    public final void onContentComplete(ContentCompleteEvent evt) {
        // Null, not an empty list, marks the cleared state between items.
        items.setValue(null);
        selected.setValue(null);
        visible2.setValue(false);
    }

    @Override
    public final void attach(PlayerConfig playerConfig) {
        super.attach(playerConfig);
        captionEvents.addListener(CaptionsEvent.CAPTIONS_CHANGED, this);
        captionEvents.addListener(CaptionsEvent.CAPTIONS_LIST, this);
        playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        visible2.setValue(false);
        setVisible(false);
    }

    @Override
    public final void detach() {
        super.detach();
        playlistEvents.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
        captionEvents.removeListener(CaptionsEvent.CAPTIONS_CHANGED, this);
        captionEvents.removeListener(CaptionsEvent.CAPTIONS_LIST, this);
        // Unlike the audio model, detach also clears the list and selection. ListViewModel.attach
        // restores an empty list.
        items.setValue(null);
        selected.setValue(null);
    }

    @Override
    public final void onCaptionsList(CaptionsListEvent evt) {
        //keep only the caption tracks of the available text tracks and notify view
        List<TextTrack> captionList = new ArrayList<>();
        // Only CAPTIONS tracks are kept. The event's selected index is then used as a position in
        // this filtered list.
        for (TextTrack track : evt.getTracks()) {
            if (track.getKind() == TextTrackKind.CAPTIONS) {
                captionList.add(track);
            }
        }
        items.setValue(captionList);
        // True only with two or more captions.
        visible2.setValue(captionList.size() > 1);
        //mark selected track
        int index = evt.getSelectedIndex();
        // A negative or out-of-range index clears the selection. onCaptionsChanged keeps it
        // instead.
        if (captionList.size() > 0 && index >= 0 && index < captionList.size()) {
            TextTrack activeTrack = captionList.get(index);
            selected.setValue(activeTrack);
        } else {
            selected.setValue(null);
        }
    }

    /**
     * release this CaptionsViewModel
     */
    @Override
    public final void release() {
        // super.release runs detach, which still needs both buses, before they are nulled.
        super.release();
        playlistEvents = null;
        captionEvents = null;
    }

    /**
     * handle the CaptionsChanged event dispatched to this viewmodel
     */
    @Override
    public final void onCaptionsChanged(OrdinalEvent evt) {
        int index = evt.getOrdinal();
        List<TextTrack> availableCaptions = items.getValue();
        // An index outside the list is ignored and the previous selection kept.
        if (availableCaptions != null) {
            if (index >= 0 && index < availableCaptions.size()) {
                selected.setValue(items.getValue().get(index));
            }
        }
    }

    /**
     * @return a liveData value to observe whether the player
     * has multiple captions available
     */
    @Override
    @NonNull
    public final LiveData<Boolean> getHasMultipleItems() {
        return visible2;
    }


}
