// Stand-in for Firebase Performance (not served): hands out traces that record nothing.
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

public class FirebasePerformance {

    private static final FirebasePerformance INSTANCE = new FirebasePerformance();

    protected FirebasePerformance() {
    }

    public static FirebasePerformance getInstance() {
        return INSTANCE;
    }

    /**
     * The name is dropped here; Firebase Performance reports each trace under its name.
     */
    public Trace newTrace(String name) {
        return new Trace();
    }
}
