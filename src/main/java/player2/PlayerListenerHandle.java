/*
 * Declares a handle that creates and holds a PlayerWrapper for one session. Creation takes a media
 * URL, live flag, start position, mute, repeat mode, HTTP headers, volume, optional captions and a
 * metrics switch. The handle also exposes start, stop, reset, mute and listener hooks.
 */
package player2;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.analytics.AnalyticsListener;

import java.util.List;
import java.util.Map;

import captions.TextTrack;

import player.listeners.TracksListener;

public interface PlayerListenerHandle {
    void setConfig(TracksListener tracksListener);

    void start();

    void addAnalyticsListener(AnalyticsListener playbackAnalyticsListener);

    void reset();

    String getSessionId();

    void setEventListener(TracksListener tracksListener);

    void setMuted(final boolean isMuted);

    PlayerWrapper getPlayer();

    PlayerWrapper createPlayer(String mediaUrl, boolean isLive, long startTimeMs, final boolean isMuted, int repeatMode, Map<String, String> httpHeaders, float volume, @Nullable List<TextTrack> captions, boolean metricsEnabled);

    void stop();
}
