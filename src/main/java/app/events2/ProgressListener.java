/*
 * Declares one callback receiving a ProgressEvent, typed as an EventListener.
 */
package app.events2;

import event.EventListener;
import event.ProgressEvent;

public interface ProgressListener extends EventListener {
    void handleProgress(ProgressEvent event);
}
