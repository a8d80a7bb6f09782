package tracking;

import androidx.annotation.NonNull;

/** Simple interface needed to look up &amp; fire a tracking event */
public interface TrackingEvent {

    /**
     * Returns the canonical name of this pixel.
     *
     * @return The event's name.
     */
    @NonNull
    String getName();

    /**
     * Returns the URL to call when the event triggers.
     *
     * @return the tracker's URL
     */
    @NonNull
    String getUrl();

    /**
     * Indicates if the event will be fired more than once.
     *
     * @return true if the event will only get fired once
     */
    boolean isSingleUse();
}
