/*
 * Declares one callback receiving a MediaEvent, typed as an EventListener.
 */
package app.events2;

import event.EventListener;
import event.MediaEvent;

public interface MediaListener extends EventListener {
    void handleMedia(MediaEvent event);
}
