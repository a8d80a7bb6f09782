package logging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A log filter that allows all log messages.
 * <p>
 * This filter is useful when you want to log all messages.
 * </p>
 */
public class AllowAllLogFilter implements LogFilter {
    @Nullable
    private static AllowAllLogFilter instance;

    /**
     * Get the instance of the AllowAllLogFilter.
     *
     * @return The instance of the AllowAllLogFilter.
     */
    @NonNull
    static synchronized AllowAllLogFilter getInstance() {
        // Lazy singleton; synchronized so concurrent first calls make one instance.
        if (instance == null) {
            instance = new AllowAllLogFilter();
        }

        return instance;
    }

    private AllowAllLogFilter() {
        // Prevents instantiation
    }

    /**
     * Determines whether or not a log message with the given level should be logged.
     *
     * @param level The level of the log message.
     * @return True if the log message should be logged, false otherwise.
     */
    @Override
    public boolean isLoggable(@NonNull Logger.Level level) {
        // Accepts every level, so INFO, WARNING and ERROR are always logged under the default
        // Logger.
        return true;
    }

}
