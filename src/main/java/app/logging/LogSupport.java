/*
 * Turns log entries into JSON objects for upload and forwards vast log records to a LogSink.
 * buildParams collects the entry's fields and skips null or empty optional ones. toJson then
 * layers extra event nodes on top and returns null when serialization fails or yields an empty
 * object. reportLog appends optional detail to the record's message, echoes it to the local logger
 * and passes it on.
 */
package app.logging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ads.vast.LogRecord;

import app.logs.EventNode;

import java.util.HashMap;
import java.util.List;

import logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class LogSupport {

    private static final String TAG = "d";


    public static @Nullable JSONObject toJson(@NonNull LogEntry entry, @Nullable List<EventNode> nodes) {
        HashMap<String, Object> params = buildParams(entry);
        try {
            if (nodes != null) {
                for (EventNode node : nodes) {
                    // Nodes are written after the entry's own fields and tags, so a node whose
                    // type matches an existing key, such as "message", replaces that value.
                    params.put(node.getType(), node.getData());
                }
            }
            JSONObject log = EventNode.toSortedJson(params);
            return log.length() > 0 ? log : null;
        } catch (JSONException e) {
            return null;
        }
    }

    private static @NonNull HashMap<String, Object> buildParams(@NonNull LogEntry logEntry) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("timestamp", logEntry.getTimestamp());
        if (logEntry.getMessage() != null && !logEntry.getMessage().isEmpty()) {
            params.put("message", logEntry.getMessage());
        }
        if (logEntry.getHost() != null && !logEntry.getHost().isEmpty()) {
            params.put("host", logEntry.getHost());
        }
        if (logEntry.isSecured() != null) {
            params.put("secured", logEntry.isSecured());
        }
        // Sampling rate and severity are always present, while the entry's source is never written
        // out.
        params.put("samplingRate", logEntry.getSamplingRate());
        if (logEntry.getType() != null && !logEntry.getType().isEmpty()) {
            params.put("type", logEntry.getType());
        }
        params.put("severity", logEntry.getSeverity());
        if (logEntry.getTags() != null) {
            for (EventNode node : logEntry.getTags()) {
                params.put(node.getType(), node.getData());
            }
        }
        return params;
    }

    public static void reportLog(@Nullable LogSink sink, @NonNull LogRecord logEntry, @Nullable String detail, @Nullable String host) {
        if (sink != null) {
            String message = logEntry.getMessage();
            if (detail != null && detail.length() > 0) {
                // With message "Timeout" and detail "5s", the result is "Timeout (5s )".
                message = message.concat(" (" + detail + " )");
            }
            Logger.getInstance().debug(TAG, message);
            // The host argument fills the sink's type parameter, and no extras are sent.
            sink.report(logEntry.name(), message, logEntry.getLevel(), logEntry.getSamplingRate(), host, null);
        }
    }
}
