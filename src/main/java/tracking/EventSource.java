package tracking;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * A source of TrackingEvents for an EventTracker to use.
 *
 */
public interface EventSource {

    /**
     * Returns the list of events this source represents
     * @return list of TrackingEvents; may not be null
     */
    @NonNull List<TrackingEvent> getEvents();
}
