/*
 * Receives a named report with a message, a numeric level, a sampling rate, an optional type and
 * optional extras.
 */
package app.logging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

public interface LogSink {

    void report(@NonNull String name, @NonNull String message, int level, int samplingRate, @Nullable String type, @Nullable Map<String, Object> extras);
}
