/*
 * Turns a BUFFER_CHANGE payload into a BufferChangeEvent whose percent, buffered position and
 * duration each default to 0 when absent; other types give null.
 */
package app.playback.events;

import event.BufferChangeEvent;
import event.PlayerEvent;
import events.BufferEvent;
import org.json.JSONObject;

public final class BufferEventParser extends EventParser<BufferEvent> {

    @Override
    public PlayerEvent parseEvent(BufferEvent type, JSONObject data) {
        switch (type) {
            case BUFFER_CHANGE:
                int bufferPercent = data.optInt("bufferPercent", 0);
                // The position key supplies the buffered amount.
                double buffered = data.optDouble("position", 0);
                double duration = data.optDouble("duration", 0);
                return new BufferChangeEvent(getSession(), bufferPercent, buffered, duration);
        }
        return null;
    }
}
