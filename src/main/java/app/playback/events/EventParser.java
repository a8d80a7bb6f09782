package app.playback.events;

import androidx.annotation.Nullable;

import event.PlayerEvent;
import events.EventType;

import org.json.JSONException;
import org.json.JSONObject;

import player.AnalyticsTracker;

/**
 * Base for one event family. setSession must run before parseEvent, because until then getSession
 * returns null and every event built gets a null session.
 */
public abstract class EventParser<T extends Enum<T> & EventType> {

    protected AnalyticsTracker session;

    public final void setSession(AnalyticsTracker session) {
        this.session = session;
    }

    public final AnalyticsTracker getSession() {
        return this.session;
    }

    // Builds the event for the given type from its JSON payload; null when the type is not handled.
    @Nullable
    public abstract PlayerEvent parseEvent(T type, JSONObject data) throws JSONException;
}
