package omid.util;

import android.text.TextUtils;
import android.util.Log;

import app.startup.Flags;

/**
 * Helper class to log data.
 */
public final class OmidLogger {

    private static final String AOML_TAG = "OMIDLIB";

    /**
     * Log an info message.
     *
     * @param message Message to log.
     */
    public static void logInfo(final String message) {
        // Info messages are written only when Flags.enabled is set; null or empty messages are
        // dropped.
        if (Flags.enabled && !TextUtils.isEmpty(message)) {
            Log.i(AOML_TAG, message);
        }
    }

    /**
     * Log error data.
     *
     * @param message Error message.
     * @param e       Exception to log.
     */
    public static void logError(final String message, final Exception e) {
        if (Flags.enabled && !TextUtils.isEmpty(message) || e != null) {
            Log.e(AOML_TAG, message, e);
        }
    }
}
