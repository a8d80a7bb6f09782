/*
 * Declares one callback receiving a ControlsVisibilityEvent, typed as an EventListener.
 */
package app.events2;

import event.ControlsVisibilityEvent;
import event.EventListener;

public interface FullscreenListener extends EventListener {
    void handleControlsVisibility(ControlsVisibilityEvent event);
}
