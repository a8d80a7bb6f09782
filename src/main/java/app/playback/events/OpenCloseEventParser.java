package app.playback.events;

import androidx.annotation.Nullable;

import playerevents.CloseEvent;
import playerevents.OpenEvent;
import playerevents.PlayerEvent;

import events.OpenCloseEvent;

import org.json.JSONObject;

/**
 * EventParser subclass that creates open and close events
 */
public final class OpenCloseEventParser extends EventParser {
    /**
     * Maps the given open or close event name and parameters into a PlayerEvent instance
     * <p>
     * For open and close events no parameters are necessary.
     * @param actionVerb open or close
     * @param params Unused
     * @return The mapped event
     */
    @Override
    @Nullable
    public final PlayerEvent createEvent(Enum actionVerb, JSONObject params) {
        // The cast throws ClassCastException if a verb from another event enum is passed, so
        // callers must route only OpenCloseEvent values here.
        OpenCloseEvent action = (OpenCloseEvent) actionVerb;
        switch (action) {
            case OPEN:
                return new OpenEvent(getHandlerClass());
            case CLOSE:
                return new CloseEvent(getHandlerClass());
        }

        // Reached only for an enum constant without a case; callers get null rather than an
        // exception.
        return null;
    }
}
