package tracking;

/**
 * A representation of a TrackingEvent with additional data that can be used
 * to determine if the event has been generated
 *
 */

public interface ViewableTrackingEvent extends TrackingEvent {

    /**
     * Returns the minimum percent visible for the event to begin accumulating time
     *
     * @return minimum visible percent value
     */
    double getMinVisiblePercent();

    /**
     * Returns the minimum time an event has to be visible before the event is
     * satisfied
     *
     * @return minimum duration in milliseconds
     */
    long getMinDuration();
}
