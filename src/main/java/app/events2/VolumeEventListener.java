/*
 * Declares one callback receiving a VolumeEvent, typed as an EventListener.
 */
package app.events2;

import event.EventListener;
import event.VolumeEvent;

public interface VolumeEventListener extends EventListener {
    void handleVolume(VolumeEvent event);
}
