package logging;

import androidx.annotation.NonNull;

/**
 * A filter that can be used to filter log messages.
 */
public interface LogFilter {
    /**
     * Determines whether or not a log message with the given level should be logged.
     *
     * @param level The level of the log message.
     * @return True if the log message should be logged, false otherwise.
     */
    boolean isLoggable(@NonNull Logger.Level level);
}
