/*
 * Declares one callback receiving a ScheduleEvent, typed as an EventListener.
 */
package app.events2;

import event.EventListener;
import event.ScheduleEvent;

public interface ScheduleListener extends EventListener {
    void handleSchedule(ScheduleEvent event);
}
