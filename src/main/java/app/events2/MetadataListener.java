/*
 * Declares one callback receiving a MetadataEvent, typed as an EventListener.
 */
package app.events2;

import event.EventListener;
import event.MetadataEvent;

public interface MetadataListener extends EventListener {
    void handleMetadata(MetadataEvent event);
}
