// Stand-in for the Swrve SDK's tracker under the analytics package: records nothing.
package analytics;

import java.util.Map;

public final class AnalyticsTracker {

    public static void trackEvent(String name, Map<String, String> payload) {
    }
}
