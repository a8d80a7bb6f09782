/*
 * Single-constant PlayerEvent enum pairing the viewable event name with ViewableListener; both
 * values are stored at construction and returned unchanged by the getters.
 */
package events;

import core.EventListener;

import listeners.ViewableListener;

public enum ViewableEvent
    implements PlayerEvent
{
    VIEWABLE("viewable", ViewableListener.class);

    private Class<? extends EventListener> handlerClass;
    private String eventName;

    ViewableEvent(String eventName, Class<? extends EventListener> handlerClass)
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
