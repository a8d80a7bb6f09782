// Stand-in for Firebase Performance under the name performance.PerformanceMonitor.
package performance;

public class PerformanceMonitor extends com.google.firebase.perf.FirebasePerformance {
}
