/*
 * Declares one callback receiving a QualityListEvent, typed as an EventListener.
 */
package app.events2;

import event.EventListener;
import event.QualityListEvent;

public interface QualityListListener extends EventListener {
    void handleQualityList(QualityListEvent event);
}
