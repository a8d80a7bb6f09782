/*
 * Maps the open, close and click events of the player view to their listener interface classes,
 * fixed per constant at construction. The names open and close are shared with OpenCloseEvent and
 * PlaybackStateEvent, so the enum type distinguishes them.
 */
package events;

import core.EventListener;

import listeners.PlayerViewClickListener;
import listeners.PlayerViewCloseListener;
import listeners.PlayerViewOpenListener;

public enum PlayerViewEvent
    implements PlayerEvent
{
    OPEN("open", PlayerViewOpenListener.class),
    CLOSE("close", PlayerViewCloseListener.class),
    CLICK("click", PlayerViewClickListener.class);

    private Class<? extends EventListener> handlerClass;
    private String eventName;

    PlayerViewEvent(String eventName, Class<? extends EventListener> handlerClass)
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
