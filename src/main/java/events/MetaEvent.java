/*
 * One-constant PlayerEvent enum tying the meta event name to MetaListener; the name and handler
 * class are fixed at construction and returned by the getters.
 */
package events;

import core.EventListener;

import listeners.MetaListener;

public enum MetaEvent
    implements PlayerEvent
{
    META("meta", MetaListener.class);

    private Class<? extends EventListener> handlerClass;
    private String eventName;

    MetaEvent(String eventName, Class<? extends EventListener> handlerClass)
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
