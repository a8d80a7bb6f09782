/*
 * Maps setup, ready and setupError to their handler classes, stored once per constant and returned
 * by the getters.
 */
package events;

import core.EventListener;

import listeners.ReadyListener;
import listeners.SetupErrorListener;

import setup.SetupHandler;

public enum SetupEvent
    implements PlayerEvent
{
    /**
     * The setup handler comes from the setup package rather than listeners, and it must still be
     * an EventListener subtype to fit the constructor.
     */
    SETUP("setup", SetupHandler.class),
    READY("ready", ReadyListener.class),
    SETUP_ERROR("setupError", SetupErrorListener.class);

    private Class<? extends EventListener> handlerClass;
    private String eventName;

    SetupEvent(String eventName, Class<? extends EventListener> handlerClass)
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
