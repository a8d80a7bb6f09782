/*
 * Turns control payloads into events: CONTROLS and CONTROLBAR_VISIBILITY each carry one flag,
 * DISPLAY_CLICK carries none, and other types give null.
 */
package app.playback.events;

import androidx.annotation.Nullable;

import event.ControlBarVisibilityEvent;
import event.ControlsVisibilityEvent;
import event.DisplayClickEvent;
import event.PlayerEvent;
import events.ControlsEvent;
import org.json.JSONException;
import org.json.JSONObject;

public final class ControlsEventParser extends EventParser<ControlsEvent> {

    @Nullable
    @Override
    public PlayerEvent parseEvent(ControlsEvent type, JSONObject data) throws JSONException {
        switch (type) {
            case CONTROLS:
                boolean controls = data.optBoolean("controls", false);
                return new ControlsVisibilityEvent(getSession(), controls);
            case CONTROLBAR_VISIBILITY:
                // visible is required, so a missing key throws JSONException, whereas a missing
                // controls above just means false.
                boolean visible = data.getBoolean("visible");
                return new ControlBarVisibilityEvent(getSession(), visible);
            case DISPLAY_CLICK:
                return new DisplayClickEvent(getSession());
        }
        return null;
    }
}
