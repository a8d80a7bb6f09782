// Stand-in for Firebase Performance under the n7 package; the same as com.google.firebase.perf.FirebasePerformance.
package n7;

public class FirebasePerformance extends com.google.firebase.perf.FirebasePerformance {
}
