package tracking;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple source of events, optionally filtered
 *
 */
public class FilteredEventSource implements EventSource {

    /**
     * Holds the caller's own list when there is no filter, and a new filtered list otherwise.
     * getEvents returns it as is, so later edits to the caller's list show through only when no
     * filter was given.
     */
    private List<TrackingEvent> events;

    /**
     * Default constructor
     *
     * @param events TrackingEvents to provide. May not be null.
     */
    public FilteredEventSource(@NonNull List<TrackingEvent> events) {
        this(events, null);
    }

    /**
     * Create with a filter. Only events represented by the filter will be
     * returned by getEvents().
     *
     * @param events The full list of TrackingEvents. Must not be null
     * @param filter The filter to apply. If null, all events are returned.
     */
    public FilteredEventSource(@NonNull List<TrackingEvent> events, @Nullable EventFilter filter) {
        if (filter != null) {
            // Filtering runs once, here; the filter is not kept, so events added to the input
            // later are never checked against it.
            this.events = filter(events, filter);
        } else {
            this.events = events;
        }
    }

    /**
     * Returns the list of events this source represents.
     *
     * @return list of currently active TrackingEvents; may not be null
     */
    @NonNull
    @Override
    public List<TrackingEvent> getEvents() {
        return events;
    }

    /**
     * Return a new list after applying the filter. Events for which
     * {@link EventFilter#accept(TrackingEvent)} returns true will be added to
     * the new list.
     *
     * @param events The current event list. Must not be null.
     * @param filter The filter to apply to each event in the list. Must not be
     *               null.
     * @return The new list, or an empty list. Never null.
     */
    @NonNull
    private static ArrayList<TrackingEvent> filter(@NonNull List<TrackingEvent> events,
            @NonNull EventFilter filter) {
        ArrayList<TrackingEvent> adjusted = new ArrayList<>();
        for (TrackingEvent event : events) {
            // Every element is passed to accept, including null entries, and accepted events keep
            // their input order.
            if (filter.accept(event))
                adjusted.add(event);
        }
        return adjusted;
    }

    /**
     * Interface for limiting which events are returned by getEvents()
     *
     */
    public interface EventFilter {
        /**
         * Returns true to indicate the provided event should be included in
         * getEvents()
         *
         * @param event The event to examine
         * @return true if the event should be returned
         */
        boolean accept(@Nullable TrackingEvent event);
    }
}
