package app.playback.events;

import androidx.annotation.Nullable;

import app.player.types.PlayerState;

import playerevents.ContentBufferEvent;
import playerevents.ContentFinishedEvent;
import playerevents.ContentIdleEvent;
import playerevents.ContentPauseEvent;
import playerevents.ContentResumeEvent;
import playerevents.ContentStopEvent;
import playerevents.ContentWarningEvent;
import playerevents.PlaybackRateChangedEvent;
import playerevents.PlayerEvent;

import events.IndexedEvent;
import events.PlaybackEvent;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * EventParser subclass that creates various playback state related events
 */
public final class PlaybackStateEventParser extends EventParser {
    /**
     * Maps the given playback state related event name and parameters into a PlayerEvent instance
     *
     * @param actionVerb play, pause, buffer, idle, complete, first frame, error, warning, or playback rate changed
     * @param params     oldstate, loadTime, message, exceptionIdentifier, code, or playbackRate
     * @return The mapped event
     */
    @Override
    @Nullable
    public final PlayerEvent createEvent(Enum actionVerb, JSONObject params) throws JSONException {
        // A verb from any other enum fails this cast with ClassCastException before any parameter
        // is read.
        PlaybackEvent action = (PlaybackEvent) actionVerb;
        switch (action) {
            case BUFFER: {
                // parseOldState throws if "oldstate" is missing, so buffer, pause, play and idle
                // events require it.
                PlayerState oldState = parseOldState(params);
                return new ContentBufferEvent(getHandlerClass(), oldState);
            }
            case PAUSE: {
                PlayerState oldState = parseOldState(params);
                return new ContentPauseEvent(getHandlerClass(), oldState);
            }
            case PLAY: {
                PlayerState oldState = parseOldState(params);
                return new ContentResumeEvent(getHandlerClass(), oldState);
            }
            case IDLE: {
                PlayerState oldState = parseOldState(params);
                return new ContentIdleEvent(getHandlerClass(), oldState);
            }
            case COMPLETE: {
                return new ContentFinishedEvent(getHandlerClass());
            }

            case FIRST_FRAME: {
                // A missing "loadTime" yields 0 rather than an error.
                double loadTime = params.optDouble("loadTime", 0);
                return new ContentStopEvent(getHandlerClass(), loadTime);
            }

            case ERROR: {
                String message = params.optString("message", "");
                // -1 marks an absent identifier or code, so consumers can tell it from a real
                // zero.
                int exceptionIdentifier = params.optInt("exceptionIdentifier", -1);
                int code = params.optInt("code", -1);
                return new IndexedEvent(getHandlerClass(), message, exceptionIdentifier, code);
            }
            case WARNING: {
                String message = params.optString("message", "");
                return new ContentWarningEvent(getHandlerClass(), message);
            }
            case PLAYBACK_RATE_CHANGED: {
                // Unlike the other fields this uses getDouble, so a missing "playbackRate" throws
                // JSONException.
                double playbackRate = params.getDouble("playbackRate");
                return new PlaybackRateChangedEvent(getHandlerClass(), playbackRate);
            }
        }

        // Reached only for a PlaybackEvent constant without a case.
        return null;
    }

    /**
     * Attempts to parse the previous player state based on the data JSONObject
     *
     * @param params The JSONObject that holds the "oldstate" key
     * @return The previous player state
     * @throws JSONException If the "oldstate" key is missing
     */
    private static PlayerState parseOldState(JSONObject params) throws JSONException {
        // The value is upper-cased with a fixed locale so a lowercase "paused" becomes PAUSED on
        // any device; a name matching no PlayerState throws IllegalArgumentException.
        return PlayerState.valueOf(params.getString("oldstate").toUpperCase(Locale.US));
    }
}
