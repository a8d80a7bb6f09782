package omid.util;

import java.util.Date;

/**
 * Helper class to get access to different timestamps.
 */
public class TimeSource {

    public TimeSource() {
    }

    /**
     * Monotonic clock for measuring intervals, not tied to wall-clock time.
     */
    public static long nanoTime() {
        return System.nanoTime();
    }

    public Date currentDate() {
        return new Date();
    }
}
