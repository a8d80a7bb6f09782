/*
 * Maps playlist events, a loaded playlist, a change of playlist item and the end of the playlist,
 * to their string names and listener interface classes; each constant keeps its pair from
 * construction and the getters return it.
 */
package events;

import core.EventListener;

import listeners.PlaylistCompleteListener;
import listeners.PlaylistItemListener;
import listeners.PlaylistListener;

public enum PlaylistEvent
    implements PlayerEvent
{
    PLAYLIST("playlist", PlaylistListener.class),
    PLAYLIST_ITEM("playlistItem", PlaylistItemListener.class),
    PLAYLIST_COMPLETE("playlistComplete", PlaylistCompleteListener.class);

    private Class<? extends EventListener> handlerClass;
    private String eventName;

    PlaylistEvent(String eventName, Class<? extends EventListener> handlerClass)
    {
        this.eventName = eventName;
        this.handlerClass = handlerClass;
    }

    @Override
    public final String getEventName()
    {
        return this.eventName;
    }

    @Override
    public final Class<? extends EventListener> getHandlerClass()
    {
        return this.handlerClass;
    }
}
