package app.playback.events;

import androidx.annotation.Nullable;

import playerevents.PlayerEvent;
import playerevents.PlayerViewClickEvent;
import playerevents.PlayerViewCloseEvent;
import playerevents.PlayerViewOpenEvent;

import events.PlayerViewEvent;

import org.json.JSONObject;

/**
 * EventParser subclass that creates click related events
 */
public final class ClickEventParser extends EventParser {
    /**
     * Maps the given click related event name and parameters into a PlayerEvent instance
     *
     * @param actionVerb click, open, or close
     * @param params     Click: method
     * @return The mapped event
     */
    @Override
    @Nullable
    public final PlayerEvent createEvent(Enum actionVerb, JSONObject params) {
        // Only PlayerViewEvent verbs may be passed; others throw ClassCastException here.
        PlayerViewEvent action = (PlayerViewEvent) actionVerb;
        switch (action) {
            case CLICK: {
                // A missing "method" becomes an empty string.
                String method = params.optString("method", "");
                return new PlayerViewClickEvent(getHandlerClass(), method);
            }
            case OPEN:
                return new PlayerViewOpenEvent(getHandlerClass());
            case CLOSE:
                return new PlayerViewCloseEvent(getHandlerClass());
        }

        // Reached only for a PlayerViewEvent constant without a case.
        return null;
    }
}
