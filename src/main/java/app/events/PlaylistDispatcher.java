/*
 * Delivers playlist load, per-item and completion events to PlaylistListener,
 * ContentCompleteListener and PlaylistCompleteListener respectively. As a plain EventDispatcher,
 * its addListener rejects any listener that is not an instance of the event type's handler class.
 */
package app.events;

import android.os.Handler;

import event.ContentCompleteEvent;
import event.EventListener;
import event.PlayerEvent;
import event.PlaylistCompleteEvent;
import event.PlaylistLoadEvent;

import events.PlaylistEvent;

import app.events2.ContentCompleteListener;
import listeners.PlaylistCompleteListener;
import listeners.PlaylistListener;

import java.util.Set;

/**
 * MetaEventDispatcher, PlaybackStateDispatcher and SeekDispatcher each take an instance of this
 * class in their constructors and hand it to AdEventDispatcherBase.
 */
public final class PlaylistDispatcher extends EventDispatcher<PlaylistEvent> {

    public PlaylistDispatcher(Handler executor) {
        super(executor);
    }

    @Override
    final void dispatchEvent(PlaylistEvent type, Set<EventListener> listeners, PlayerEvent eventDataInfo) {
        PlaylistLoadEvent playlistData;
        ContentCompleteEvent playlistItemData;
        PlaylistCompleteEvent playlistCompleteData;
        switch (type) {
        case PLAYLIST:
            playlistData = (PlaylistLoadEvent) eventDataInfo;
            for (EventListener listener : listeners) {
                ((PlaylistListener) listener).onPlaylist(playlistData);
            }
            break;

        case PLAYLIST_ITEM:
            // PLAYLIST_ITEM payloads are cast to ContentCompleteEvent and handed to
            // onPlaylistItem.
            playlistItemData = (ContentCompleteEvent) eventDataInfo;
            for (EventListener listener : listeners) {
                ((ContentCompleteListener) listener).onPlaylistItem(playlistItemData);
            }
            break;

        case PLAYLIST_COMPLETE:
            playlistCompleteData = (PlaylistCompleteEvent) eventDataInfo;
            for (EventListener listener : listeners) {
                ((PlaylistCompleteListener) listener).onPlaylistComplete(playlistCompleteData);
            }
            break;
        }
    }
}
