/*
 * Declares one callback receiving a PayloadEvent, typed as an EventListener.
 */
package app.events2;

import event.EventListener;
import event.PayloadEvent;

public interface PayloadListener extends EventListener {
    void handlePayload(PayloadEvent event);
}
