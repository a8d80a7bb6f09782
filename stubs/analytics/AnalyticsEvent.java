// Stand-in for Branch's BranchEvent under the analytics package: records nothing.
package analytics;

import android.content.Context;

public class AnalyticsEvent {

    public AnalyticsEvent(String name) {
    }

    public AnalyticsEvent addAttribute(String key, String value) {
        return this;
    }

    public void send(Context context) {
    }
}
