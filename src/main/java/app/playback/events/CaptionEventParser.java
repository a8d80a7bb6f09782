/*
 * Turns caption payloads into events: CAPTIONS_LIST builds the track list and the current index,
 * CAPTIONS_CHANGED only the index, and anything else gives null.
 */
package app.playback.events;

import captions.TextTrack;
import event.CaptionsChangedEvent;
import event.CaptionsListEvent;
import event.PlayerEvent;
import events.CaptionsEvent;
import java.util.List;
import ad.json.TextTrackSerializer;
import org.json.JSONObject;

public final class CaptionEventParser extends EventParser<CaptionsEvent> {

    @Override
    public PlayerEvent parseEvent(CaptionsEvent type, JSONObject data) {
        switch (type) {
            case CAPTIONS_LIST:
                TextTrackSerializer textTrackSerializer = new TextTrackSerializer();
                // The whole payload is re-serialized to text for the serializer, not just a tracks
                // array.
                List<TextTrack> textTracks = textTrackSerializer.parseTextTracks(data.toString());
                int currentTrack = data.optInt("track", -1);
                return new CaptionsListEvent(getSession(), textTracks, currentTrack);
            case CAPTIONS_CHANGED:
                // A missing track is 0 here but -1 for CAPTIONS_LIST.
                currentTrack = data.optInt("track", 0);
                return new CaptionsChangedEvent(getSession(), currentTrack);
        }
        return null;
    }
}
