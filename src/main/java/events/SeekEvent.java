/*
 * Maps the seek, seeked and time events to their listener interface classes, fixed at construction
 * and returned unchanged by the PlayerEvent getters.
 */
package events;

import core.EventListener;

import listeners.SeekListener;
import listeners.SeekedListener;
import listeners.TimeListener;

public enum SeekEvent
    implements PlayerEvent
{
    SEEK("seek", SeekListener.class),
    SEEKED("seeked", SeekedListener.class),
    TIME("time", TimeListener.class);

    private Class<? extends EventListener> handlerClass;
    private String eventName;

    /**
     * Sets each constant's name and handler class exactly once.
     */
    SeekEvent(String eventName, Class<? extends EventListener> handlerClass)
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
