/*
 * Declares the commands a caller can issue to ad-aware playback: transport, loading, track,
 * quality and rate selection, promise resolution and cue updates. Most arguments are strings; only
 * mute, ad pause, seek position and cues are typed, and isViewable is the single query.
 */
package logging2;

import java.util.List;

import app.advert.CaptionCue;

public interface AdPlaybackController {
    void setPlaylistItem(String index);

    void setMuted(boolean muted);

    void pause();

    void play();

    void stop();

    void load(String url);

    void skipAd();

    void seek(double pos);

    void setQuality(String quality);

    void setVolume(String volume);

    void setPlaybackRate(String rate);

    void setSkin(String skin);

    void setCaptions(String captions);

    void setAudioTrack(String trackIndex);

    void setPlaylist(String playlist);

    void setProperty(String property);

    void resolvePromise(String promise);

    void triggerRelated(String json);

    boolean isViewable();

    void setAdPaused(boolean pause);

    void setPosition(String position);

    void setCues(List<CaptionCue> cues);

    void resetPlayer();
}
