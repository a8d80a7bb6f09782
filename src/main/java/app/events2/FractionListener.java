/*
 * Declares one callback receiving a FractionEvent, typed as an EventListener.
 */
package app.events2;

import event.EventListener;
import event.FractionEvent;

public interface FractionListener extends EventListener {
    void handleFraction(FractionEvent event);
}
