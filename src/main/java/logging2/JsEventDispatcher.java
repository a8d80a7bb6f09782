/*
 * Declares the player events sent to the JavaScript side, each tagged with a player id string.
 * Most carry plain values, while quality and audio lists arrive as JSON arrays, with an index
 * marking the current entry where one applies.
 */
package logging2;

import org.json.JSONArray;

import video.VideoQuality;

public interface JsEventDispatcher {

    void startTimers(String id);

    void seeking(String id);

    void itemLoaded(String id);

    void visualQuality(String id, boolean isAuto, VideoQuality quality, String mode);

    void state(String id, PlayerState state);

    void seekableRangeChanged(String id, double start, double end);

    void volume(String id, float volume);

    void playbackRateChanged(String id, float playbackRate);

    void seeked(String id, double position);

    void metadata(String id, String json);

    void qualityLevels(String id, JSONArray qualities);

    void audioTracks(String id, JSONArray audioTracks, int index);

    void qualityChanged(String id, JSONArray data, int index);
}
