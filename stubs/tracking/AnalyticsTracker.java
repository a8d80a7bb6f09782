// Stand-in for the Swrve SDK's tracker: records nothing; the user id is made once per run.
package tracking;

import java.util.Map;
import java.util.UUID;

public final class AnalyticsTracker {

    private static final String USER_ID = UUID.randomUUID().toString();

    public static void trackEvent(String name, Map<String, String> payload) {
    }

    public static void trackScreen(String name, Map<String, String> payload) {
    }

    public static void track(String name, Map<String, String> payload) {
    }

    public static String getUserId() {
        return USER_ID;
    }
}
