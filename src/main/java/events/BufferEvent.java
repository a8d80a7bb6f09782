/*
 * Declares a single event, bufferChange, tied to BufferChangeListener; as in the other PlayerEvent
 * enums, the constructor stores the name and handler class once and the getters return them.
 */
package events;

import core.EventListener;

import listeners.BufferChangeListener;

public enum BufferEvent
    implements PlayerEvent
{
    BUFFER_CHANGE("bufferChange", BufferChangeListener.class);

    private Class<? extends EventListener> handlerClass;
    private String eventName;

    BufferEvent(String eventName, Class<? extends EventListener> handlerClass)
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
