/*
 * Holds the values of one timed tracking event and returns them unchanged through the
 * TimedTrackingEvent getters: the id as the name, value as the URL, flag as the single-use marker,
 * and time as the event time.
 */
package analytics2;

import androidx.annotation.NonNull;

import tracking.TimedTrackingEvent;

public class AdEvent2 implements TimedTrackingEvent {
    @NonNull
    private final String id, value;

    private final boolean flag;
    private long time;

    public AdEvent2(@NonNull String id, @NonNull String value, boolean flag, long time) {
        this.id = id;
        this.value = value;
        this.flag = flag;
        this.time = time;
    }

    @Override
    @NonNull
    public String getUrl() {
        // The value string given to the constructor is what a tracker reads as the URL to fire.
        return value;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    @NonNull
    public String getName() {
        return id;
    }

    @Override
    public boolean isSingleUse() {
        return flag;
    }
}
