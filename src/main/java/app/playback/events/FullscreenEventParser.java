package app.playback.events;

import androidx.annotation.Nullable;

import playerevents.FullscreenEvent;
import playerevents.PlayerEvent;

import events.FullscreenEventType;

import org.json.JSONObject;

/**
 * EventParser subclass that creates "fullscreen" events
 */
public final class FullscreenEventParser extends EventParser {
    /**
     * Maps the given "fullscreen" event name and parameters into a PlayerEvent instance
     *
     * @param actionVerb fullscreen
     * @param params     fullscreen
     * @return The mapped event
     */
    @Override
    @Nullable
    public final PlayerEvent createEvent(Enum actionVerb, JSONObject params) {
        // Only FullscreenEventType verbs may be passed; others throw ClassCastException here.
        FullscreenEventType action = (FullscreenEventType) actionVerb;
        switch (action) {
            case FULLSCREEN: {
                // A missing "fullscreen" flag is read as leaving fullscreen.
                boolean fullscreen = params.optBoolean("fullscreen", false);
                return new FullscreenEvent(getHandlerClass(), fullscreen);
            }
        }

        // Reached only for a constant without a case.
        return null;
    }
}
