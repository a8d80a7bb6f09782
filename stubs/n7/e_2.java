// Stand-in for Firebase Performance (minified name): c() is getInstance, e(name) is newTrace.
package n7;

import com.google.firebase.perf.metrics.Trace;

public final class e_2 {

    private static final e_2 INSTANCE = new e_2();

    public static e_2 c() {
        return INSTANCE;
    }

    public Trace e(String name) {
        return com.google.firebase.perf.FirebasePerformance.getInstance().newTrace(name);
    }
}
