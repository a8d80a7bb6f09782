package app.playback.events;

import androidx.annotation.Nullable;

import playerevents.PlayerEvent;
import playerevents.SeekedEvent;
import playerevents.SeekingEvent;
import playerevents.TimeUpdateEvent;

import events.SeekEvent;

import org.json.JSONObject;

/**
 * EventParser subclass that creates the various seek/time related events
 */
public final class SeekEventParser extends EventParser {
    /**
     * Maps the given seek/time related event name and parameters into a PlayerEvent instance
     *
     * @param actionVerb seek, seeked, or time
     * @param params     position, offset, or duration
     * @return The mapped event
     */
    @Override
    @Nullable
    public final PlayerEvent createEvent(Enum actionVerb, JSONObject params) {
        // Only SeekEvent verbs may be passed; others throw ClassCastException here.
        SeekEvent action = (SeekEvent) actionVerb;
        switch (action) {
            case SEEK: {
                // Every numeric field defaults to 0 when absent, so these events never fail on
                // missing parameters.
                double position = params.optDouble("position", 0);
                double offset = params.optDouble("offset", 0);
                return new SeekingEvent(getHandlerClass(), position, offset);
            }
            case SEEKED: {
                double position = params.optDouble("position", 0);
                return new SeekedEvent(getHandlerClass(), position);
            }
            case TIME: {
                double position = params.optDouble("position", 0);
                double duration = params.optDouble("duration", 0);
                return new TimeUpdateEvent(getHandlerClass(), position, duration);
            }
        }

        // Reached only for a SeekEvent constant without a case.
        return null;
    }
}
