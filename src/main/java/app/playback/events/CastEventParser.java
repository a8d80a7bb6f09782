/*
 * Turns a CAST payload into a CastStateEvent; available and active are false and the device name
 * is empty when their keys are missing, and other types give null.
 */
package app.playback.events;

import androidx.annotation.Nullable;

import event.CastStateEvent;
import event.PlayerEvent;
import events.CastEvent;
import org.json.JSONObject;

public final class CastEventParser extends EventParser<CastEvent> {

    @Nullable
    @Override
    public PlayerEvent parseEvent(CastEvent type, JSONObject data) {
        switch (type) {
            case CAST:
                boolean available = data.optBoolean("available", false);
                boolean active = data.optBoolean("active", false);
                String deviceName = data.optString("deviceName", "");
                return new CastStateEvent(getSession(), available, active, deviceName);
        }
        return null;
    }
}
