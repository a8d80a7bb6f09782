/*
 * Declares one callback receiving a StateEvent, typed as an EventListener.
 */
package app.events2;

import event.EventListener;
import event.StateEvent;

public interface StateListener extends EventListener {
    void handleState(StateEvent event);
}
