/*
 * Filters, batches and uploads log entries to a configurable HTTP endpoint. Construction applies
 * defaults, which configure can later override from a remote map. createEntry admits an entry only
 * if its level passes the minimum and a random sampling draw, and stamps it with a UTC time and
 * the api key as source. log serializes the entry into the pending queue and immediately calls
 * sendPending, which drains the whole queue into one POST whose body is a JSON array. Batches that
 * fail at the network level go back in the queue for the next send, while HTTP error responses are
 * dropped.
 */
package app.logging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONObject;

import app.core.AdSdk;
import app.core.Defaults;
import app.logging.LogEntry.LogLevel;
import app.logs.EventNode;

import logging.Logger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RemoteLogger {

    private static final String TAG = "e";

    private @NonNull String endpoint;
    private @Nullable List<Map<String, String>> headers;
    private @NonNull LogLevel minLevel;
    private long flushInterval;
    private int debugSamplingRate;
    private int infoSamplingRate;
    private int warningSamplingRate;
    private int errorSamplingRate;
    private @NonNull String apiKey;
    private @NonNull OkHttpClient client;
    private @NonNull SimpleDateFormat dateFormat;
    /**
     * Shared queue of serialized logs. Every read or write happens while holding its own monitor,
     * including inside the network failure callback.
     */
    private final @NonNull List<JSONObject> pendingLogs = new ArrayList<>();


    public RemoteLogger(@NonNull String endpoint, @NonNull String apiKey) {
        this(endpoint, apiKey, AdSdk.getPlainHttpClient());
    }

    /*package*/ RemoteLogger(@NonNull String endpoint, @NonNull String apiKey, @NonNull OkHttpClient client) {
        this.apiKey = apiKey;
        this.client = client;
        // setDefaults runs before the date format is built and sets endpoint, headers, interval,
        // sampling rates and minimum level, so every instance starts from the default
        // configuration.
        setDefaults(endpoint);
        initDateFormat();
    }

    private void initDateFormat() {
        // Z renders the zone offset, which is +0000 here because the zone is set to UTC just
        // below.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        TimeZone zone = TimeZone.getTimeZone("UTC");
        dateFormat.setTimeZone(zone);
    }

    private @NonNull LogLevel parseLevel(@NonNull String item) {
        switch (item) {
            case "debug":
                return LogLevel.DEBUG;
            case "info":
                return LogLevel.INFO;
            case "warning":
                return LogLevel.WARNING;
            case "error":
                return LogLevel.ERROR;
        }
        // Any unrecognized name yields NONE, whose value is above every real level. A bad
        // minLogLevel therefore stops all entries from being created.
        return LogLevel.NONE;
    }

    private @NonNull Request buildRequest(List<JSONObject> content) {
        Request.Builder builder = new Request.Builder()
                .url(endpoint);

        builder.addHeader("Content-Type", "application/json");
        builder.addHeader("Accept", "application/json");

        if (headers != null) {
            for (Map<String, String> item : headers) {
                String name = item.get("name");
                String value = item.get("value");
                // Headers with a missing or empty name or value are skipped. addHeader keeps
                // duplicates rather than replacing earlier ones.
                if (name != null && !name.isEmpty() && value != null && !value.isEmpty()) {
                    builder.addHeader(name, value);
                }
            }
        }

        // A List's toString joins each JSONObject's text with commas between brackets, which forms
        // a JSON array of the batch.
        String serializedLogs = content.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), serializedLogs);
        builder.method("POST", body);

        return builder.build();
    }

    private int samplingRateFor(@NonNull LogLevel logLevel) {
        switch (logLevel) {
            case DEBUG:
                return debugSamplingRate;
            case INFO:
                return infoSamplingRate;
            case WARNING:
                return warningSamplingRate;
            case ERROR:
                return errorSamplingRate;
        }
        // NONE falls through to 0, which shouldLog treats as never sampled.
        return 0;
    }

    /* package */ boolean shouldLog(@NonNull LogLevel logLevel) {
        if (logLevel.getValue() < minLevel.getValue()) {
            return false;
        }

        int level = samplingRateFor(logLevel);
        // Rate 0 rejects and rate 1 always accepts. Any other rate accepts when the random draw is
        // divisible by it, so the default warning rate of 100 keeps roughly one entry in 100 and
        // the debug default of 10000 keeps one in 10000.
        return level == 0 ? false : (level != 1 && new Random().nextInt(Integer.MAX_VALUE) % level != 0 ? false : true);
    }

    /**
     * Each key is optional and overrides the current value only when present with the right type.
     * Missing keys leave earlier settings, default or configured, untouched.
     */
    public synchronized void configure(@NonNull Map<String, Object> remoteConfig) {
        String endpoint = (String) remoteConfig.get("URL");
        if (endpoint != null && !endpoint.isEmpty()) {
            this.endpoint = endpoint;
        }

        Object customHTTPHeaders = remoteConfig.get("customHTTPHeaders");
        if (customHTTPHeaders != null && customHTTPHeaders instanceof List) {
            // A present header list replaces the defaults entirely. If none of its entries has a
            // non-empty string name and value, headers end up null and no custom headers are sent.
            headers = null;
            for (Object item : (List)customHTTPHeaders) {
                if (item instanceof Map) {
                    Object name = ((Map) item).get("name");
                    Object value = ((Map) item).get("value");
                    if (name != null && name instanceof String && !((String) name).isEmpty() && value != null && value instanceof String && !((String) value).isEmpty()) {
                        if (headers == null) {
                            headers = new ArrayList<>();
                        }
                        Map<String, String> header = new HashMap<>();
                        header.put("name", (String) name);
                        header.put("value", (String) value);
                        headers.add(header);
                    }
                }
            }
        }

        Object logLevel = remoteConfig.get("minLogLevel");
        if (logLevel != null && logLevel instanceof String) {
            minLevel = parseLevel((String)logLevel);
        }

        Object seconds = remoteConfig.get("sendingLogsInterval");
        if (seconds != null && seconds instanceof Number) {
            // The interval arrives in seconds and is stored in milliseconds, so 30 becomes 30000.
            flushInterval = ((Number) seconds).longValue() * 1000;
        }

        Object samplingRate = remoteConfig.get("samplingRate");
        if (samplingRate != null && samplingRate instanceof Map) {
            Object debug = ((Map) samplingRate).get("debug");
            Object info = ((Map) samplingRate).get("info");
            Object warning = ((Map) samplingRate).get("warning");
            Object error = ((Map) samplingRate).get("error");
            if (debug != null && debug instanceof Number) {
                // Non-integer numbers are truncated by intValue, so 2.7 becomes a rate of 2.
                debugSamplingRate = ((Number)debug).intValue();
            }
            if (info != null && info instanceof Number) {
                infoSamplingRate = ((Number)info).intValue();
            }
            if (warning != null && warning instanceof Number) {
                warningSamplingRate = ((Number)warning).intValue();
            }
            if (error != null && error instanceof Number) {
                errorSamplingRate = ((Number)error).intValue();
            }
        }
    }

    public void setDefaults(@NonNull String endpoint) {
        this.endpoint = endpoint;
        // The method is public, so calling it again discards whatever configure applied and
        // restores these values for the given endpoint.
        this.headers = Defaults.headers;
        this.flushInterval = 60 * 1000;
        this.debugSamplingRate = 10000;
        this.infoSamplingRate = 1000;
        this.warningSamplingRate = 100;
        this.errorSamplingRate = 100;
        this.minLevel = Defaults.minLevel;
    }

    public @Nullable LogEntry createSimpleEntry(@Nullable String message, @NonNull LogLevel logLevel, @Nullable String type,
                                                @Nullable String url) {
        return createEntry(message, logLevel, type, url, null);
    }

    public @Nullable LogEntry createEntry(@Nullable String message, @NonNull LogLevel logLevel, @Nullable String type,
                                          @Nullable  String url, @Nullable List<EventNode> nodes) {

        if (shouldLog(logLevel)) {
            // The entry records the sampling rate it passed, and apiKey becomes its source.
            return new LogEntry(currentTimestamp(), message, apiKey, logLevel, samplingRateFor(logLevel), type, url, nodes);
        }
        // Null means the entry was filtered out by level or sampling, and log does not accept
        // null.
        return null;
    }

    public void log(@NonNull LogEntry logEntry, @Nullable List<EventNode> nodes) {
        synchronized (pendingLogs) {
            JSONObject jsonLog = LogSupport.toJson(logEntry, nodes);
            if (jsonLog != null) {
                pendingLogs.add(jsonLog);
                // Every accepted log triggers a send straight away, so a batch normally holds this
                // entry plus any earlier batches re-queued after network failures.
                sendPending();
            } else {
                // When JSON cannot be built, the entry is dropped and only noted in the debug log.
                Logger.getInstance().debug(TAG, "Unable to create JSON for log " + logEntry);
            }
        }
    }

    /**
     * Hook for subclasses, called once per batch with the outcome; the base version does nothing.
     * On network failure it runs while the queue lock is held.
     */
    protected void onSendComplete(boolean isSuccessful) {
    }

    void sendPending() {
        synchronized (pendingLogs) {
            if (pendingLogs.size() > 0) {

                // Copying and then clearing under the lock hands this batch to the request, so
                // logs arriving during the call start a new batch instead of being sent twice.
                List<JSONObject> pendings = new ArrayList<>(pendingLogs);
                pendingLogs.clear();

                Request request = buildRequest(pendings);
                client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onResponse(@NonNull Call call, @NonNull Response response) {
                        // Failed responses are dropped; only network failures are retried
                        if (response.isSuccessful()) {
                            Logger.getInstance().debug(TAG, "logs sent successfully");
                            onSendComplete(true);
                        } else {
                            Logger.getInstance().debug(TAG, "logs not sent, discarding...");
                            onSendComplete(false);
                        }
                        try {
                            // Closing releases the connection whether or not the response
                            // succeeded, and errors from closing are ignored.
                            response.close();
                        } catch (Exception ignore) {}
                    }

                    @Override
                    public void onFailure(@NonNull Call call, @NonNull IOException e) {
                        Logger.getInstance().debug(TAG, "logs not sent, retrying...");
                        synchronized (pendingLogs) {
                            // The failed batch goes back behind anything queued meanwhile and is
                            // not resent here; it leaves with the next sendPending call.
                            pendingLogs.addAll(pendings);
                            onSendComplete(false);
                        }
                    }
                });
            }
        }
    }

    private @NonNull String currentTimestamp() {
        // Formats the current moment with the UTC pattern set up in initDateFormat.
        return dateFormat.format(new Date());
    }
}
