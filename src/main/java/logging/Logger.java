package logging;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.LibraryInfo;

/**
 * A simple logger that logs messages to the Android Log.
 * <p>
 * Each message has one of the levels Debug, Info, Warning or Error.
 * Debug messages are only logged if debugEnabled is true.
 * </p>
 */
public class Logger {

    /**
     * The levels of logging.
     */
    public enum Level {
        /**
         * Only DEBUG bypasses the filter; the other levels are filtered.
         */
        DEBUG,
        INFO,
        WARNING,
        ERROR
    }

    @Nullable
    private static Logger instance;

    @NonNull
    private String tag;

    @NonNull
    private LogFilter filter;

    private boolean debugEnabled;

    /**
     * Constructor for the Logger class.
     *
     * @param tag          The tag to use for all log messages.
     * @param filter       The filter to use for all log messages.
     * @param debugEnabled Whether or not debug messages are enabled.
     */
    protected Logger(@NonNull String tag, @NonNull LogFilter filter, boolean debugEnabled) {
        this.tag = tag;
        this.filter = filter;
        this.debugEnabled = debugEnabled;
    }

    /**
     * Get the instance of the Logger.
     *
     * @return The instance of the Logger.
     */
    @NonNull
    public static synchronized Logger getInstance() {
        // Created lazily once per process with the library name as tag; debug output follows
        // LibraryInfo.isEnabled().
        if (instance == null) {
            instance = new Logger(
                    LibraryInfo.getInstance().getName(),
                    AllowAllLogFilter.getInstance(),
                    LibraryInfo.getInstance().isEnabled());
        }

        return instance;
    }

    /**
     * Logs a message with the given level.
     *
     * @param message The message to be logged.
     * @param level   The level of the message.
     */
    private void log(@NonNull String message, @NonNull Level level) {
        // With debug disabled, a DEBUG message still reaches the filter, but the switch has no
        // DEBUG case, so it is dropped.
        if (level == Level.DEBUG && debugEnabled) {
            Log.d(tag, message);
        } else if (filter.isLoggable(level)) {
            switch (level) {
                case INFO:
                    Log.i(tag, message);
                    break;
                case WARNING:
                    Log.w(tag, message);
                    break;
                case ERROR:
                    Log.e(tag, message);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Log a debug message with a specific summary (category).
     *
     * @param category The summary (category) of the debug message.
     * @param message  The debug message to log.
     */
    public void debug(@NonNull String category, @NonNull String message) {
        // The category is wrapped in brackets, e.g. "[net] started".
        log("[" + category + "] " + message, Level.DEBUG);
    }

    /**
     * Logs an error message.
     *
     * @param message The message to be logged.
     */
    public void error(@NonNull String message) {
        log(message, Level.ERROR);
    }

    /**
     * Logs an info message.
     *
     * @param message The message to be logged.
     */
    public void info(@NonNull String message) {
        log(message, Level.INFO);
    }

    /**
     * Logs a warning message.
     *
     * @param message The message to be logged.
     */
    public void warning(@NonNull String message) {
        log(message, Level.WARNING);
    }

}
