/*
 * Supplies TimeSource readings from Android clocks: monotonic time since boot, counting deep
 * sleep, and wall-clock milliseconds scaled to microseconds.
 */
package app.clock

import android.os.SystemClock
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

class SystemTimeSource: TimeSource {

    override fun monotonicTime(): Duration {
        return SystemClock.elapsedRealtime()
            .milliseconds
    }

    override fun wallClockMicros(): Long {
        return System.currentTimeMillis() * 1000L
    }
    
    companion object
}
