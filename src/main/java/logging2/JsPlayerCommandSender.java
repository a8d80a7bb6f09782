/*
 * Sends player commands to the page as JavaScript through a JavascriptExecutor. Most commands go
 * through evaluatePlayerCommand, which prefixes the call with the playerInstance object.
 * resolvePromise2 and setViewable2 call top-level functions instead, and setProperty,
 * triggerRelated and relatedReady write the full expression themselves. Numeric and boolean
 * arguments are inserted with %s, which uses toString and so always writes a dot as the decimal
 * separator; for example, seek2(30) produces playerInstance.seek(30.0);.
 */
package logging2;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import ad.json.CaptionCueSerializer;
import app.advert.CaptionCue;

class JsPlayerCommandSender implements JsPlayerCommands {
    private final JavascriptExecutor scriptRunner;

    public JsPlayerCommandSender(JavascriptExecutor scriptRunner) {
        this.scriptRunner = scriptRunner;
    }

    @Override
    public final void play2() {
        evaluatePlayerCommand("play(true);");
    }

    @Override
    public final void resolvePromise2(String params) {
        String command;
        // A null argument selects the plain resolve with no arguments. Any other text is passed
        // unquoted as the replacement, so it must already be a JavaScript value such as a JSON
        // object.
        if (params != null) {
            command = String.format("resolvePromiseWithReplacement(%s)", params);
        } else {
            command = String.format("resolvePromise()");
        }

        scriptRunner.evaluate(command);
    }

    @Override
    public final void stop2() {
        evaluatePlayerCommand("stop();");
    }

    @Override
    public final void setViewable2(boolean isViewable) {
        String viewable = Boolean.toString(isViewable);
        String script = "setViewable(" + viewable + ");";
        scriptRunner.evaluate(script);
    }

    @Override
    public final void skipAd2() {
        evaluatePlayerCommand("skipAd();");
    }

    private void evaluatePlayerCommand(String script) {
        // The script must already end in its call and arguments; for example, stop(); becomes
        // playerInstance.stop();.
        scriptRunner.evaluate(String.format("playerInstance.%s", script));
    }

    @Override
    public final void load2(String json) {
        evaluatePlayerCommand("load(" + json + ")");
    }

    @Override
    public final void setPlaybackRate2(float playbackRate) {
        evaluatePlayerCommand(String.format("setPlaybackRate(%s);", playbackRate));
    }

    @Override
    public final void seek2(double position) {
        evaluatePlayerCommand(String.format("seek(%s);", position));
    }

    @Override
    public final void setAudioTrack(int index) {
        evaluatePlayerCommand(String.format("setCurrentAudioTrack(%s);", index));
    }

    @Override
    public final void playlistItem2(int index) {
        evaluatePlayerCommand(String.format("playlistItem(%s);", index));
    }

    @Override
    public final void pause2() {
        evaluatePlayerCommand("pause(true);");
    }

    @Override
    public final void setCues2(List<CaptionCue> cues) {
        // Cues are serialized to a JSON array literal and passed directly as the setCues argument.
        CaptionCueSerializer serializer = new CaptionCueSerializer();
        JSONArray jsonArray = serializer.toJsonArray(cues);
        String cuesArray = jsonArray.toString();

        evaluatePlayerCommand("setCues(" + cuesArray + ");");
    }

    @Override
    public final void pauseAd2(boolean adPaused) {
        evaluatePlayerCommand(String.format("pauseAd(%s);", adPaused));
    }

    @Override
    public final void setQuality(int index) {
        evaluatePlayerCommand(String.format("setCurrentQuality(%s);", index));
    }

    @Override
    public final void trigger2(String event, String data) {
        // Both event and data are inserted unquoted, unlike in setProperty and triggerRelated, so
        // a string event name must arrive with its own quotes.
        evaluatePlayerCommand(String.format("trigger(%s, %s);", event, data));
    }

    @Override
    public final void setProperty(String event, boolean data) {
        // Only the key is quoted, so key mute with true gives playerInstance.set("mute", true);.
        String escaped = String.format("playerInstance.set(%s, %s);", JSONObject.quote(event), data);
        scriptRunner.evaluate(escaped);
    }

    @Override
    public final void triggerRelated(String event, String data) {
        String script = "playerInstance.plugins.related.trigger(" + JSONObject.quote(event) + "," + data + ");";
        scriptRunner.evaluate(script);
    }

    @Override
    public final void relatedReady() {
        String script = "playerInstance.trigger('relatedReady', {});";
        scriptRunner.evaluate(script);
    }
}
