package tracking;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import logging.Logger;
import viewability.ViewabilityState;

/**
 * Specialized EventTracker that manages firing events from a timer loop. The {@link #start()} and
 * {@link #stop()} methods manage the internal timer. The {@link #setViewabilityState(ViewabilityState)}
 * method sets the state the tracker reads every timer tick for the visible state and visible percent.
 * The class uses the viewable state and the visible percent to calculate how long the view has been
 * viewable.
 *
 */
public class ViewabilityEventTracker extends EventTracker {

    private static final String TAG = "h";

    /**
     * -1 means "no earlier tick". start resets it, so the first tick afterwards measures no
     * interval.
     */
    private long lastTickTime;
    @Nullable
    private Timer timer;

    /**
     * Members to keep track of the viewability events
     */
    @Nullable
    private ViewabilityState viewabilityState;
    /**
     * One counter per ViewableTrackingEvent, removed once its event has fired.
     */
    @NonNull
    private ArrayList<ViewabilityCounter> trackers = new ArrayList<>();

    /**
     * Construct with a list of TrackingEvents and placeholders that need to be replaced by the tracker
     *
     * @param source TrackingEvents to track
     * @param placeholders Mustache key-value pairs to be replaced in each pixel URL
     */
    public ViewabilityEventTracker(@NonNull EventSource source,
            @NonNull Map<String, String> placeholders) {
        super(source, placeholders);
        initViewabilityCounters();
    }

    /**
     * Extracts any viewable events from the list of tracked events
     */
    private synchronized void initViewabilityCounters() {
        for (TrackingEvent e : getEvents()) {
            if (e instanceof ViewableTrackingEvent) {
                final ViewableTrackingEvent trackingEvent = (ViewableTrackingEvent) e;
                trackers.add(new ViewabilityCounter(trackingEvent));
            }
        }
    }

    /**
     * Updates the viewability counters based on the current view state and the percent visible.
     * Events that meet their criteria are fired and any satisfied are removed
     *
     * @param isViewable whether the ad is currently viewable
     * @param visiblePercent percent of the ad that is visible
     */
    private synchronized void updateViewability(boolean isViewable, double visiblePercent) {
        // Not viewable counts as 0% visible, so every counter with a positive minimum percent
        // resets.
        if (!isViewable) {
            visiblePercent = 0.0;
        }
        if (trackers.size() > 0) {
            // Measured once per tick and shared by all counters. lastTickTime only moves while
            // counters remain.
            final long diff = getElapsedTime();
            // Removal waits until after the loop; removing inside it would throw
            // ConcurrentModificationException.
            ArrayList<ViewabilityCounter> toRemove = new ArrayList<>();
            for (ViewabilityCounter counter : trackers) {
                if (checkViewability(counter, visiblePercent, diff)) {
                    toRemove.add(counter);
                }
            }
            // removeAll matches counters by trackerId through ViewabilityCounter.equals.
            trackers.removeAll(toRemove);
        }
    }

    /*
     * Starts a timer that fires a check for viewable every 250ms.
     */
    private void startTimer() {
        // A second start keeps the running timer instead of adding another.
        if (timer == null) {
            timer = new Timer();
            // Runs on the Timer's own thread: first tick at once, then at a fixed 250 ms delay
            // after each run.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    onTimerTick();
                }
            }, 0, 250);
        }
    }

    private void stopTimer() {
        if (timer != null) {
            // A cancelled Timer can't be scheduled again, so it is dropped and start builds a new
            // one.
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Method call by the timer to determine if the viewability has changed
     */
    private void onTimerTick() {
        // Read once so a concurrent setViewabilityState can't swap it between the check and the
        // reads. Until a state is set, ticks do nothing and the clock isn't advanced.
        final ViewabilityState state = viewabilityState;
        if (state == null) {
            return;
        }
        final boolean isViewable = state.isViewable();
        final double percent = state.getViewablePercent();
        updateViewability(isViewable, percent);
    }

    /**
     * Checks to see if the view state of the ad matches the criteria for
     * the event. If so it is fired and true is returned to indicate that the event
     * can be removed.
     *
     * @param counter Event containing the requirements for the view
     * @param visiblePercent percent of the view that is visible
     * @param timeChange elapsed time since the last update
     *
     * @return Returns true if the event was fired and should be removed
     */
    private boolean checkViewability(ViewabilityCounter counter, double visiblePercent, long timeChange) {
        // Visible time must be unbroken: any tick under the minimum percent, or with no measured
        // interval (-1), resets to 0. Example: minimum 50% for 1000 ms at 250 ms ticks needs the
        // reset tick plus four more in a row at or above 50%.
        if (visiblePercent >= counter.getMinVisiblePercent() && timeChange >= 0) {
            counter.addTime(timeChange);
            if (counter.isViewable()) {
                Logger.getInstance().debug(TAG, "Viewability criteria reached for pixel '" + counter.getName() + "' after " + counter.getAccumulatedTime() + " ms");
                sendEvent(counter.getEvent(), getEventPlaceholders(counter.getEvent()), getViewablePlaceholders(counter.getEvent()));
                return true;
            }
        } else {
            counter.reset();
        }
        return false;
    }

    /**
     * Starts the viewability tracker so that it can track the viewability state
     * of the ad
     */
    public void start() {
        // Clears the previous run. The first tick after setViewabilityState gets -1 and resets all
        // counters, so time never carries over a stop and start.
        viewabilityState = null;
        lastTickTime = -1;
        startTimer();
    }

    /**
     * Gets the elapsed time since the last update. If there is no previous
     * update then -1 is returned.
     *
     * @return elapsed time since last update or -1 if no previous update was
     * recorded
     */
    protected long getElapsedTime() {
        long diff = -1;
        // Wall-clock time. If the clock steps backwards, the difference goes negative and resets
        // the counters.
        long newTime = System.currentTimeMillis();
        if (lastTickTime != -1) {
            // Example: ticks at 1000 and 1250 give 250.
            diff = newTime - lastTickTime;
        }
        lastTickTime = newTime;
        return diff;
    }

    /**
     * Stops the viewability tracker so that it no longer tracks the viewability state
     * of the ad
     */
    public void stop() {
        stopTimer();
    }

    /**
     * Sets the view state that will be checked to determine if the ad has been viewable
     * long enough to count as an impression
     *
     * @param viewabilityState View status of the ad
     */
    public void setViewabilityState(@NonNull ViewabilityState viewabilityState) {
        this.viewabilityState = viewabilityState;
    }

    /**
     * Get the key-value pairs necessary to replace the event's placeholders with data.
     * This base implementation provides none and throws.
     *
     * @param event The event that needs the placeholders.
     * @return The key-value pairs needed to replace all placeholders.
     */
    @NonNull
    public
    Map<String, String> getViewablePlaceholders(@NonNull ViewableTrackingEvent event) {
        throw null;
    }

    /**
     * Get the key-value pairs necessary to replace the event's placeholders with data.
     *
     * @param event The event that needs the placeholders.
     * @return The key-value pairs needed to replace all placeholders.
     */
    @NonNull
    public Map<String, String> getEventPlaceholders(@NonNull ViewableTrackingEvent event) {
        // A new empty map on each call.
        return new HashMap<String, String>();
    }

    /**
     * Object to keep track of the time that a viewability event is in a
     * viewable state.
     */
    protected class ViewabilityCounter {

        /**
         * Equality uses this random id, so two counters for the same event stay distinct.
         */
        private long trackerId = new Random().nextLong();
        private long accumulatedTime;
        @NonNull
        private ViewableTrackingEvent event;

        public ViewabilityCounter(@NonNull ViewableTrackingEvent event) {
            this.event = event;
            reset();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof ViewabilityCounter)) {
                return false;
            }
            ViewabilityCounter that = (ViewabilityCounter) o;
            return trackerId == that.trackerId;
        }

        @Override
        public int hashCode() {
            // Folds the 64-bit id into 32 bits in the same way as Long.hashCode.
            return (int) (trackerId ^ (trackerId >>> 32));
        }

        /**
         * @return the minimum percentage of the ad view that needs to be visible
         */
        public double getMinVisiblePercent() {
            return event.getMinVisiblePercent();
        }

        /**
         *
         * @return the amount of time that the ad has been viewable
         */
        public long getAccumulatedTime() {
            return accumulatedTime;
        }

        /**
         * @return the minimum duration for which an ad must be viewable
         */
        public long getMinDuration() {
            return event.getMinDuration();
        }

        /**
         * @return the event being tracked
         */
        @NonNull
        public ViewableTrackingEvent getEvent() {
            return event;
        }

        /**
         * @return the name of the event being tracked
         */
        @NonNull
        public String getName() {
            return event.getName();
        }

        /**
         * Add the amount of time to the current total
         *
         * @param timeValue The period of time in milliseconds
         */
        public void addTime(long timeValue) {
            accumulatedTime += timeValue;
        }

        /**
         * @return boolean representing if the ad has been viewable for the required
         * duration of time
         */
        public boolean isViewable() {
            // A minimum of 0 is met on the first tick that passes the percent check with a
            // measured interval.
            return accumulatedTime >= getMinDuration();
        }

        /**
         * Set the current accumulated time to 0.
         */
        public void reset() {
            accumulatedTime = 0;
        }
    }
}
