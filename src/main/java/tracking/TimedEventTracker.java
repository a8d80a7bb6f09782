package tracking;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

import app.core.EventTrigger;

/**
 * Specialized EventTracker that manages firing events a certain number of milliseconds
 * after the ad impression.
 *
 */
public class TimedEventTracker extends EventTracker {

    /**
     * Pending timed events in ascending time order. Due events are always taken from the head.
     */
    @NonNull
    private final ArrayList<TimedTrackingEvent> timedEvents;

    /**
     * Creates a new TimedEventTracker from the provided TrackingEvents and
     * placeholders of form {{placeholder}} to be replaced with the placeholders' values.
     * TrackingEvent which are not TimedTrackingEvents are ignored.
     *
     * @param source TrackingEvents to track
     * @param placeholders Mustache key-value pairs to be replaced in each pixel URL
     */
    public TimedEventTracker(@NonNull EventSource source,
            @NonNull Map<String, String> placeholders) {
        super(source, placeholders);
        this.timedEvents = new ArrayList<>();
        initTimedEvents();
    }

    /**
     * Extracts any timed events from the list of tracked events
     */
    private synchronized void initTimedEvents() {
        for (TrackingEvent event : getEvents()) {
            if ((event instanceof TimedTrackingEvent)) {
                TimedTrackingEvent timedTrackingEvent = (TimedTrackingEvent) event;
                // Negative times are never scheduled by time. Such events stay in the base list
                // and can still fire by name.
                if (timedTrackingEvent.getTime() >= 0) {
                    timedEvents.add(timedTrackingEvent);
                }
            }
        }

        // Sort TimedEvents by ascending order ... this is important in fireDueEvents()
        Collections.sort(timedEvents, new Comparator<TimedTrackingEvent>() {
            @Override
            public int compare(TimedTrackingEvent l, TimedTrackingEvent r) {
                // Comparing instead of subtracting avoids overflow when long times are narrowed to
                // the int result.
                if (l.getTime() < r.getTime()) {
                    return -1;
                } else if (l.getTime() > r.getTime()) {
                    return 1;
                } else {
                    return 0;
                }
            }

        });
    }

    /**
     * Tracks timed events, and fires any events with a time that is less than
     * or equal to the elapsed time parameter.
     *
     * @param elapsedTime the time in milliseconds since the ad impression
     * @param viewablePlaceholder Data to fill out placeholders in timed
     *                            event pixels.
     */
    public synchronized void fireDueEvents(long elapsedTime,
                                           @NonNull Map<String, String> viewablePlaceholder) {
        if (timedEvents.size() <= 0) {
            return;
        }
        // Sorting lets the loop stop at the first event not yet due. Example: times 0, 2000, 5000
        // with elapsedTime 3000 send the first two and keep 5000. The head is removed even if
        // sendEvent skipped it, so the loop always ends.
        while (timedEvents.size() > 0 && elapsedTime >= timedEvents.get(0).getTime()) {
            sendEvent(timedEvents.get(0), viewablePlaceholder, getPlaceholders());
            timedEvents.remove(timedEvents.get(0)); // Remove the event
        }
    }

    // This base implementation provides no placeholders and throws.
    @NonNull
    public Map<String, String> getPlaceholders() {
        throw null;
    }

    public synchronized void triggerEvent(@NonNull EventTrigger voastate,
                                          @NonNull Map<String, String> eventPlaceholders) {
        // The trigger's toString() is matched against each event's getName().
        triggerEvents(voastate.toString(), eventPlaceholders, getPlaceholders());
    }

}
