/*
 * Maps the mute and volume events to MuteListener and VolumeListener, each pair stored once when
 * the constant is built and returned by the PlayerEvent getters.
 */
package events;

import core.EventListener;

import listeners.MuteListener;
import listeners.VolumeListener;

public enum VolumeEvent
    implements PlayerEvent
{
    MUTE("mute", MuteListener.class),
    VOLUME("volume", VolumeListener.class);

    private Class<? extends EventListener> handlerClass;
    private String eventName;

    VolumeEvent(String eventName, Class<? extends EventListener> handlerClass)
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
