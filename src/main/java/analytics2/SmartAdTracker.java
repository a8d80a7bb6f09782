/*
 * Connects ad events to the TimedEventTracker base class. setDelay stores the playback time in
 * milliseconds and fires every event that is now due, while track fires one event at once; both
 * pass a parameter map built from the stored time. Placeholders come from AdSchedule, built from
 * the app package name and the Smart display SDK settings.
 */
package analytics2;

import android.content.Context;

import androidx.annotation.NonNull;

import ads.vast.AdSchedule;

import java.util.HashMap;
import java.util.Map;

import tracking.EventSource;
import tracking.TimedEventTracker;

import app.core.AdEvent;
import app.core.AdSdk;
import app.core.DeviceInfo;

import display.sdk.SdkInfo;
import display.sdk.SmartDisplaySdk;

public class SmartAdTracker extends TimedEventTracker implements AdTracker {
    private long time = 0;
    private final boolean enabled;

    public SmartAdTracker(@NonNull EventSource source, boolean enabled) {
        super(source, new HashMap<>());
        this.enabled = enabled;
    }

    private Map<String, String> buildEventParams() {
        Map<String, String> eventParams = new HashMap<>();
        // When enabled is true the value is always "-1"; otherwise milliseconds become seconds,
        // e.g. a time of 2500 gives "2.5".
        String s = enabled ? "-1" : "" + ((float) time) / 1000f;
        eventParams.put("num1={[eventValue]}", s);
        return eventParams;
    }
    @Override
    public void setDelay(long time) {
        this.time = time;
        fireDueEvents(time, buildEventParams());
    }

    @NonNull
    @Override
    public Map<String, String> getPlaceholders() {
        Context context = AdSdk.getContext();
        // The package name is null when the SDK holds no context.
        String packageName = context != null ? DeviceInfo.getInstance(context).getPackageName2() : null;

        return AdSchedule.createParams(packageName, "Smartadserver", SdkInfo.getInstance().getVersion(), SmartDisplaySdk.getInstance().getSettings());
    }

    @Override
    public void track(@NonNull AdEvent adEvent) {
        triggerEvent(adEvent, buildEventParams());
    }
}
