package app.events;

import android.os.Handler;

import event.EventListener;
import event.PlayerEvent;

import events.EventType;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Delivers events to registered event listeners.
 * @param <T> The enum which list the available event types.
 */
public abstract class EventDispatcher<T extends Enum<T> & EventType> implements FullscreenEventBus<T> {
    /**
     * Listener sets are keyed by the enum ordinal, so one map serves every value of T.
     * Copy-on-write sets let a posted delivery iterate while listeners are added or removed, and
     * they ignore duplicates.
     */
    private final Map<Integer, CopyOnWriteArraySet<EventListener>> listeners = new HashMap<>();
    private final Handler handler;

    public EventDispatcher(Handler executor) {
        handler = executor;
    }

    private void ensureListenerSet(int index) {
        if (listeners.get(index) == null) {
            listeners.put(index, new CopyOnWriteArraySet<>());
        }
    }

    /**
     * Rejects a listener that lacks the event type's handler class at registration, so the
     * per-listener casts in dispatchEvent hold for registered listeners.
     */
    private static void checkListenerType(Enum event, EventListener listener) {
        Class ref = ((EventType) event).getHandlerClass();
        if (!ref.isInstance(listener)) throw new RuntimeException(
                listener.getClass().getSimpleName() + " must implement the " + ref.getSimpleName() + " interface!"
        );
    }

    /**
     * Add a listener for the specified event type
     */
    @Override
    public final boolean addListener(T event, EventListener listener) {
        checkListenerType(event, listener);
        final int index = event.ordinal();
        ensureListenerSet(index);
        // Returns false when this listener is already registered for the type.
        return listeners.get(index).add(listener);
    }

    /**
     * Remove the listener for the specified event type
     */
    @Override
    public final boolean removeListener(T event, EventListener listener) {
        checkListenerType(event, listener);
        final int index = event.ordinal();
        ensureListenerSet(index);
        // Returns false when the listener was not registered for the type.
        return listeners.get(index).remove(listener);
    }

    /**
     * Dispatch a message to all listeners on the handler
     *
     * @param type      CallbackType (ERROR, TIME, etc)
     * @param eventDataInfo   PlayerEvent containing event data
     */
    public final void dispatch(T type, PlayerEvent eventDataInfo) {
        final Set<EventListener> listenerSet = listeners.get(type.ordinal());
        // Nothing is posted when no listener is registered. The live set is passed, so listeners
        // added before the post runs also receive the event.
        if (listenerSet != null && listenerSet.size() != 0) {
            // Delivery always happens later on the handler's thread, never on the caller's thread.
            handler.post(() -> deliver(type, listenerSet, eventDataInfo));
        }
    }

    /**
     * Implementations cast eventDataInfo to the payload class of the given type. A mismatched
     * payload throws ClassCastException on the handler thread.
     */
    abstract void dispatchEvent(T event, Set<EventListener> listeners, PlayerEvent eventDataInfo);

    private void deliver(Enum event, Set listeners, PlayerEvent eventDataInfo) {
        dispatchEvent((T)event, listeners, eventDataInfo);
    }
}
