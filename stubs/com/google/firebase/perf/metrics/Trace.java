// Stand-in for Firebase Performance's Trace: keeps its attributes, records and sends nothing.
package com.google.firebase.perf.metrics;

import java.util.HashMap;
import java.util.Map;

public class Trace {

    private final Map<String, String> attributes = new HashMap<>();

    public void start() {
    }

    /**
     * This stub sends nothing on stop; Firebase uploads the trace at that point.
     */
    public void stop() {
    }

    public void putAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public String getAttribute(String name) {
        return attributes.get(name);
    }

    public Map<String, String> getAttributes() {
        return new HashMap<>(attributes);
    }

    public void incrementMetric(String name, long by) {
    }
}
