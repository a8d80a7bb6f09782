/*
 * Declares one callback receiving a ModeChangeEvent, typed as an EventListener.
 */
package app.events2;

import event.EventListener;
import event.ModeChangeEvent;

public interface ModeChangeListener extends EventListener {
    void handleModeChange(ModeChangeEvent event);
}
