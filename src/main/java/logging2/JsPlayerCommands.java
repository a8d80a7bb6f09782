/*
 * Declares the player commands sent to the page script: transport, seeking, track, quality and
 * rate selection, cues, properties, related-content events and promise resolution. Every method
 * returns nothing.
 */
package logging2;

import java.util.List;

import app.advert.CaptionCue;

public interface JsPlayerCommands {
    void play2();

    void resolvePromise2(String param);

    void stop2();

    void setViewable2(boolean isViewable);

    void skipAd2();

    void load2(String url);

    void setPlaybackRate2(float playbackRate);

    void seek2(double position);

    void setAudioTrack(int index);

    void playlistItem2(int index);

    void pause2();

    void setCues2(List<CaptionCue> list);

    void pauseAd2(boolean pause);

    void setQuality(int index);

    void trigger2(String event, String payload);

    void setProperty(String property, boolean value);

    void triggerRelated(String event, String feedData);

    void relatedReady();
}
