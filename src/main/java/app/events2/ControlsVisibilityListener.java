/*
 * Declares one callback receiving a FullscreenEvent, typed as an EventListener.
 */
package app.events2;

import event.EventListener;
import event.FullscreenEvent;

public interface ControlsVisibilityListener extends EventListener {
    void handleFullscreen(FullscreenEvent event);
}
