/*
 * Declares one callback receiving a TimeRangeEvent, typed as an EventListener.
 */
package app.events2;

import event.EventListener;
import event.TimeRangeEvent;

public interface TimeRangeListener extends EventListener {
    void handleTimeRange(TimeRangeEvent event);
}
