/*
 * Holds one log record bound for a remote server: timestamp, message, source, level, sampling
 * rate, optional type, url and tag nodes, all set at construction. The url string is parsed once.
 * getHost and isSecured read the parsed URL and return null when parsing failed. Equality and
 * hashing cover every field except url, and getSeverity maps the level to a lowercase name.
 */
package app.logging;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import app.logs.EventNode;

/**
 * Log entry meant to be sent to a remote logger server.
 */
public class LogEntry {

    // IMPORTANT: keep the logging levels sorted from less to more important
    public enum LogLevel {
        /**
         * The values must rise with importance, because RemoteLogger compares getValue() against a
         * minimum level. With a minimum of WARNING, only WARNING, ERROR and NONE pass that test.
         */
        DEBUG(0), INFO(1), WARNING(2), ERROR(3), NONE(4);

        private int value;

        LogLevel(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private @NonNull String timestamp;
    private @Nullable  String message;
    private @Nullable URL url;
    private @NonNull LogLevel level;
    private @IntRange(from = 0) int samplingRate;
    private @Nullable String type;
    private @NonNull String source;
    private @Nullable List<EventNode> tags;


    public LogEntry(@NonNull String timestamp, @Nullable String message, @NonNull String source, @NonNull LogLevel level, @IntRange(from = 0) int samplingRate,
                    @Nullable String type, @Nullable String url, @Nullable List<EventNode> tags) {
        this.timestamp = timestamp;
        this.message = message;
        this.source = source;
        this.level = level;
        this.samplingRate = samplingRate;
        this.type = type;
        this.tags = tags;
        try {
            // A string that does not parse leaves url null instead of failing construction, so
            // later host and scheme lookups yield null.
            this.url = new URL(url);
        } catch (MalformedURLException ignore) {}
    }

    public @Nullable String getHost() {
        return url != null ? url.getHost() : null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof LogEntry))
            return false;

        LogEntry other = (LogEntry) o;
        return  samplingRate == other.samplingRate &&
            (timestamp == null ? other.timestamp == null : timestamp.equals(other.timestamp)) &&
            (message == null ? other.message == null : message.equals(other.message)) &&
            (source == null ? other.source == null : source.equals(other.source)) &&
            level == other.level &&
            (type == null ? other.type == null : type.equals(other.type)) &&
            (tags == null ? other.tags == null : tags.equals(other.tags));
    }

    public @Nullable Boolean isSecured() {
        // The scheme is compared case-insensitively, so an upper-case HTTPS scheme still counts as
        // secured. Null means there is no parsed url to judge.
        return url != null ? url.getProtocol().toLowerCase().equals("https") : null;
    }

    private @NonNull String severityName(@NonNull LogLevel level) {
        switch (level) {
            case DEBUG:
                return "debug";
            case INFO:
                return "info";
            case WARNING:
                return "warning";
            case ERROR:
                return "error";
        }

        // NONE has no case above, so it maps to an empty name.
        return "";
    }

    public @NonNull String getSeverity() {
        return severityName(level);
    }

    public @Nullable String getMessage() {
        return message;
    }

    public @Nullable  List<EventNode> getTags() {
        return tags;
    }

    public @IntRange(from = 0) int getSamplingRate() {
        return samplingRate;
    }

    public @NonNull String getTimestamp() {
        return timestamp;
    }

    public @Nullable String getType() {
        return type;
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal entries hash alike; url is left
        // out of both.
        return Arrays.hashCode(new Object[]{timestamp, message, source, level, samplingRate, type, tags});
    }
}
