// Stand-in for Branch's BranchEvent under the events package: records nothing.
package events;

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
