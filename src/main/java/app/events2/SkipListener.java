/*
 * Declares one callback receiving a SkipEvent, typed as an EventListener.
 */
package app.events2;

import event.EventListener;
import event.SkipEvent;

public interface SkipListener extends EventListener {
    void handleSkip(SkipEvent event);
}
