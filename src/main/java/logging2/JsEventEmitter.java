/*
 * Turns player events into calls on a PlayerBridge, which runs them as JavaScript. Each method
 * passes the event name and id through formatArg, adds its payload, and picks the bridge method
 * that matches its argument count: two for bare notifications, three for a single value, four for
 * ranges and lists, and five for visual quality. Numbers are converted with String.valueOf and
 * JSON payloads with toString, and neither goes through formatArg, so both reach the script as
 * unquoted literals.
 */
package logging2;

import org.json.JSONArray;

import ad.json.RenditionJsonMapper;
import video.VideoQuality;

public final class JsEventEmitter implements JsEventDispatcher {
    /**
     * Shared by every visualQuality call to turn a VideoQuality into a JSON object.
     */
    private final RenditionJsonMapper serializer = new RenditionJsonMapper();
    private final PlayerBridge bridge;

    public JsEventEmitter(PlayerBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public final void startTimers(String id) {
        bridge.triggerMobileEvent2(formatArg("startTimers"), formatArg(id));
    }

    @Override
    public final void seeking(String id) {
        bridge.triggerMobileEvent2(formatArg("seeking"), formatArg(id));
    }

    @Override
    public final void itemLoaded(String id) {
        bridge.triggerMobileEvent2(formatArg("itemLoaded"), formatArg(id));
    }

    @Override
    public final void visualQuality(String id, boolean isAuto, VideoQuality quality, String mode) {
        // The boolean becomes one of two words, for example isAuto true sends auto.
        String qualityMode = isAuto ? "auto" : "manual";
        String json = serializer.toJson(quality).toString();
        bridge.triggerMobileEvent5(formatArg("visualQuality"), formatArg(id), formatArg(qualityMode), json, formatArg(mode));
    }

    @Override
    public final void state(String id, PlayerState state) {
        bridge.triggerMobileEvent3(formatArg("state"), formatArg(id), formatArg(state.toString()));
    }

    @Override
    public final void seekableRangeChanged(String id, double start, double end) {
        // Doubles print with a decimal point, for example 0 and 120.5 become 0.0 and 120.5.
        bridge.triggerMobileEvent4(formatArg("seekableRangeChanged"), formatArg(id), String.valueOf(start), String.valueOf(end));
    }

    @Override
    public final void volume(String id, float volume) {
        bridge.triggerMobileEvent3(formatArg("volume"), formatArg(id), String.valueOf(volume));
    }

    @Override
    public final void playbackRateChanged(String id, float playbackRate) {
        bridge.triggerMobileEvent3(formatArg("playbackRateChanged"), formatArg(id), String.valueOf(playbackRate));
    }

    @Override
    public final void seeked(String id, double position) {
        bridge.triggerMobileEvent3(formatArg("seeked"), formatArg(id), String.valueOf(position));
    }

    @Override
    public final void metadata(String id, String json) {
        bridge.triggerMobileEvent3(formatArg("metadata"), formatArg(id), json);
    }

    /**
     * Common path for the three list events: the array is sent as JSON text and the ordinal as a
     * decimal integer, so 2 stays 2.
     */
    private void sendArrayEvent(String eventType, String id, JSONArray jsonArray, int currentOrdinal) {
        bridge.triggerMobileEvent4(formatArg(eventType), formatArg(id), jsonArray.toString(), String.valueOf(currentOrdinal));
    }

    private static String formatArg(String arg) {
        return String.format("", arg);
    }

    @Override
    public final void qualityLevels(String id, JSONArray stream) {
        String eventType = "qualityLevels";
        // The qualityLevels call receives no current index, so the ordinal is fixed at 0.
        sendArrayEvent(eventType, id, stream, 0);
    }

    @Override
    public final void audioTracks(String id, JSONArray streamArray, int i) {
        String eventType = "audioTracks";
        sendArrayEvent(eventType, id, streamArray, i);
    }

    @Override
    public final void qualityChanged(String id, JSONArray qualityLevels, int currentQuality) {
        String eventType = "qualityChanged";
        sendArrayEvent(eventType, id, qualityLevels, currentQuality);
    }
}
