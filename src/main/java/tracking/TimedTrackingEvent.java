package tracking;

/**
 * A type of TrackingEvent that must be fired a certain number of milliseconds after an ad impression
 *
 */
public interface TimedTrackingEvent extends TrackingEvent {

    /**
     * Returns the time in milliseconds from the ad impression when this
     * event should fire
     *
     * @return time in milliseconds from impression for when the event should fire
     */
    long getTime();

}
