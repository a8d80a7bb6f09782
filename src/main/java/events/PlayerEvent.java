package events;

import core.EventListener;

/**
 * Links an event name with the listener type that receives it.
 */
public interface PlayerEvent
{
    /**
     * Returns the name of the event.
     *
     * @return Event name as a String
     */
    String getEventName();

    /**
     * Returns the listener class for the event.
     *
     * @return Class of the event listener
     */
    Class<? extends EventListener> getHandlerClass();
}
