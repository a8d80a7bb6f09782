/*
 * Holds shared defaults: no additional parameters (null) and the NONE log level.
 */
package app.core;

import java.util.List;
import java.util.Map;

import app.logging.LogEntry;

public class DefaultValues {
	public static final List<Map<String, String>> defaultAdditionalParams = null;

	public static final LogEntry.LogLevel defaultErrorType = LogEntry.LogLevel.NONE;
}
