package app.playback.events;

import androidx.annotation.Nullable;

import playerevents.PlayerEvent;
import playerevents.ViewableChangedEvent;

import events.ViewableEvent;

import org.json.JSONObject;

/**
 * EventParser subclass that creates "viewable" events
 */
public final class ViewableEventParser extends EventParser {
    /**
     * Maps the given "viewable" event name and parameters into a PlayerEvent instance
     *
     * @param actionVerb viewable
     * @param params     viewable
     * @return The mapped event
     */
    @Override
    @Nullable
    public final PlayerEvent createEvent(Enum actionVerb, JSONObject params) {
        // Only ViewableEvent verbs may be passed; others throw ClassCastException here.
        ViewableEvent action = (ViewableEvent) actionVerb;
        switch (action) {
            case VIEWABLE: {
                // The flag arrives as a number; any positive value means viewable, and a missing
                // value means not viewable.
                boolean viewable = params.optInt("viewable", 0) > 0;
                return new ViewableChangedEvent(getHandlerClass(), viewable);
            }
        }

        return null;
    }
}
