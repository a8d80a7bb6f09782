/*
 * Single-constant PlayerEvent enum linking the fullscreen event name to FullscreenListener; the
 * constructor stores both values once and the getters hand them back unchanged.
 */
package events;

import core.EventListener;

import listeners.FullscreenListener;

public enum FullscreenEvent
    implements PlayerEvent
{
    FULLSCREEN("fullscreen", FullscreenListener.class);

    private Class<? extends EventListener> handlerClass;
    private String eventName;

    FullscreenEvent(String eventName, Class<? extends EventListener> handlerClass)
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
