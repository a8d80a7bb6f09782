/*
 * Declares adding and removing a listener for one event type, each returning a boolean.
 */
package app.events;

import eventdata.EventListener;

import events.EventType;

public interface ListenerRegistry<T extends Enum<T> & EventType> {
   boolean removeListener(T type, EventListener listener);

   boolean addListener(T type, EventListener listener);
}
