package app.playback.events;

import androidx.annotation.Nullable;

import playerevents.MuteEvent;
import playerevents.PlayerEvent;
import playerevents.VolumeChangedEvent;

import events.VolumeEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * EventParser subclass that creates volume related events.
 */
public final class VolumeEventParser extends EventParser {
    /**
     * Maps the given volume related event name and parameters into a PlayerEvent instance
     *
     * @param actionVerb mute or volume
     * @param params     Mute: mute; Volume: volume
     * @return The mapped event
     */
    @Override
    @Nullable
    public final PlayerEvent createEvent(Enum actionVerb, JSONObject params) throws JSONException {
        // Only VolumeEvent verbs may be passed; others throw ClassCastException here.
        VolumeEvent action = (VolumeEvent) actionVerb;
        switch (action) {
            case MUTE: {
                boolean mute = params.optBoolean("mute", false);
                return new MuteEvent(getHandlerClass(), mute);
            }
            case VOLUME: {
                // "volume" is required; getInt throws JSONException when it is missing or not
                // numeric.
                int volume = params.getInt("volume");
                return new VolumeChangedEvent(handlerClass, volume);
            }
        }

        return null;
    }
}
