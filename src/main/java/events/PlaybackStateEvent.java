/*
 * Maps open, close and play state changes to their playback-specific listener classes. All three
 * names also occur in other enums here (OpenCloseEvent, PlayerViewEvent, PlaybackEvent), so a name
 * must be paired with its enum type to find the handler.
 */
package events;

import core.EventListener;

import listeners.PlaybackCloseListener;
import listeners.PlaybackOpenListener;
import listeners.PlaybackPlayListener;

public enum PlaybackStateEvent
    implements PlayerEvent
{
    OPEN("open", PlaybackOpenListener.class),
    CLOSE("close", PlaybackCloseListener.class),
    PLAY("play", PlaybackPlayListener.class);

    private Class<? extends EventListener> handlerClass;
    private String eventName;

    PlaybackStateEvent(String eventName, Class<? extends EventListener> handlerClass)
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
