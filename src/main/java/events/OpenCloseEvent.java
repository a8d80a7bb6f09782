/*
 * Maps the open and close events to OpenListener and CloseListener. The same name strings recur in
 * PlaybackStateEvent and PlayerViewEvent with other handler classes, so the enum type, not the
 * name, tells them apart.
 */
package events;

import core.EventListener;

import listeners.CloseListener;
import listeners.OpenListener;

public enum OpenCloseEvent
    implements PlayerEvent
{
    OPEN("open", OpenListener.class),
    CLOSE("close", CloseListener.class);

    private Class<? extends EventListener> handlerClass;
    private String eventName;

    OpenCloseEvent(String eventName, Class<? extends EventListener> handlerClass)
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
