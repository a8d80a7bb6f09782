/*
 * One-constant PlayerEvent enum naming the cast event and its CastListener handler class; both
 * values are set once in the constructor and read back through the getters.
 */
package events;

import core.EventListener;

import listeners.CastListener;

public enum CastEvent
    implements PlayerEvent
{
    CAST("cast", CastListener.class);

    private Class<? extends EventListener> handlerClass;
    private String eventName;

    CastEvent(String eventName, Class<? extends EventListener> handlerClass)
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
