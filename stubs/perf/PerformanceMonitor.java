// Stand-in for Firebase Performance under the name perf.PerformanceMonitor.
package perf;

public class PerformanceMonitor extends com.google.firebase.perf.FirebasePerformance {
}
