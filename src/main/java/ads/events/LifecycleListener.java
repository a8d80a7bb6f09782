/*
 * Declares a pair of no-argument start and stop callbacks for an implementer to receive.
 */
package ads.events;

public interface LifecycleListener {
    void onStart();
    void onStop();
}
