/*
 * Turns audio JSON payloads into events. AUDIO_TRACKS hands the tracks array to the shared
 * serializer and records the current track, AUDIO_TRACK_CHANGED records only the new index, and
 * other types give null.
 */
package app.playback.events;

import audio.AudioTrack;
import event.AudioTrackChangedEvent;
import event.AudioTracksEvent;
import event.PlayerEvent;
import events.AudioEvent;
import java.util.List;
import ad.json.AudioTrackSerializer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AudioTrackEventParser extends EventParser<AudioEvent> {

    private static final AudioTrackSerializer audioTracksParser = new AudioTrackSerializer();

    @Override
    public PlayerEvent parseEvent(AudioEvent type, JSONObject data) throws JSONException {
        switch (type) {
            case AUDIO_TRACK_CHANGED:
                // A missing currentTrack means 0 here but -1 in AUDIO_TRACKS below.
                int currentTrack = data.optInt("currentTrack", 0);
                return new AudioTrackChangedEvent(getSession(), currentTrack);
            case AUDIO_TRACKS:
                // optJSONArray yields null when tracks is absent or not an array, and that null
                // goes to parseTracks as is.
                JSONArray tracks = data.optJSONArray("tracks");
                List<AudioTrack> audioTracks = audioTracksParser.parseTracks(tracks);
                currentTrack = data.optInt("currentTrack", -1);
                return new AudioTracksEvent(getSession(), audioTracks, currentTrack);
        }
        return null;
    }
}
