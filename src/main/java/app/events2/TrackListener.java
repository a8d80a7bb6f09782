/*
 * Declares one callback receiving a TrackEvent, typed as an EventListener.
 */
package app.events2;

import event.EventListener;
import event.TrackEvent;

public interface TrackListener extends EventListener {
    void handleTrack(TrackEvent event);
}
