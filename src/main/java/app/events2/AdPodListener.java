/*
 * Declares one callback receiving an AdPodEvent, typed as an EventListener.
 */
package app.events2;

import event.AdPodEvent;
import event.EventListener;

public interface AdPodListener extends EventListener {
    void handleAdPod(AdPodEvent event);
}
