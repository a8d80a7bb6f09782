/*
 * Turns setup payloads into events: SETUP_ERROR yields a SetupErrorEvent, and types without a case
 * yield null.
 */
package app.playback.events;

import androidx.annotation.Nullable;

import event.PlayerEvent;
import event.ReadyEvent;
import event.SetupErrorEvent;
import events.SetupEvent;
import org.json.JSONObject;

public final class ReadyEventParser extends EventParser<SetupEvent> {

    @Nullable
    @Override
    public PlayerEvent parseEvent(SetupEvent type, JSONObject data) {
        switch (type) {
            case SETUP_ERROR:
                // A missing message becomes an empty string and a missing code -1.
                String message = data.optString("message", "");
                int code = data.optInt("code", -1);
                return new SetupErrorEvent(getSession(), message, code);
            // READY yields a ReadyEvent carrying setupTime, which is 0 when absent.
            case READY:
                double setupTime = data.optDouble("setupTime", 0);
                return new ReadyEvent(getSession(), setupTime);
        }
        return null;
    }
}
