/*
 * Declares registration points for playback observers: ExoPlayer analytics listeners plus the
 * app's playback-parameter, metrics, cue, metadata and player-event listeners. Most kinds come as
 * add/remove pairs, while the cue listener is set rather than added.
 */
package player2;

import com.google.android.exoplayer2.analytics.AnalyticsListener;

import player.listeners.CueListener;
import player.listeners.MetadataListener;
import player.listeners.MetricsCollector;
import player.listeners.PlaybackParametersListener;
import player.listeners.PlayerEventListener;

public interface AnalyticsController {
    void addListener(AnalyticsListener listener);

    void removeListener(AnalyticsListener listener);

    void addEventSink(PlaybackParametersListener listener);

    void removeEventSink(PlaybackParametersListener listener);

    void removeCollector(MetricsCollector collector);

    void addCollector(MetricsCollector collector);

    void setSessionHandler(CueListener handler);

    void removeSessionHandler(CueListener handler);

    void addSink(MetadataListener sink);


    void addPlaybackStats(PlayerEventListener stats);

    void removePlaybackStats(PlayerEventListener stats);
}
