// Stand-in for Branch's BranchEvent under the tracking package: records nothing.
package tracking;

import android.content.Context;

public class AnalyticsEvent {

    public AnalyticsEvent(String name) {
    }

    public AnalyticsEvent put(String key, String value) {
        return this;
    }

    public void send(Context context) {
    }
}
