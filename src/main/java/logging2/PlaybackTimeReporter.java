/*
 * Polls the playback position every 50 ms and forwards it as a time event to every given seek
 * dispatcher. pollTime reads the position from provider, dispatches it and reposts itself on the
 * handler, so one outside call starts a self-sustaining loop. A VAST ad break start cancels the
 * pending poll and sets adPlaying, which makes pollTime return without rescheduling. The break end
 * only clears the flag, so polling resumes only when pollTime is called again. A playback error
 * also cancels the pending poll.
 */
package logging2;

import android.os.Handler;

import androidx.annotation.NonNull;

import event.AdBreakEndEvent;
import event.AdBreakStartEvent;
import event.EventBase;
import event.SeekableRangeEvent;

import app.events2.AdEventListener;
import app.events2.AdBreakStartListener;
import app.events2.ErrorListener;

import app.events.AdEventBus;
import app.events.PlaybackStateDispatcher;
import app.events.SeekDispatcher;

import events.AdEvent2;
import events.PlaybackEvent;
import events.SeekEvent;

import ads.config2.AdClientType;
import com.longtailvideo.jwplayer.core.providers.b_2;

public final class PlaybackTimeReporter implements AdBreakStartListener, AdEventListener, ErrorListener {
    private final long pollIntervalMs = 50L;
    private final SeekDispatcher[] listeners;
    private final Handler handler;
    private final Runnable pollRunnable = this::pollTime;
    private final AdEventBus adEvents;
    private final PlaybackStateDispatcher playerEvents;
    /**
     * Must be set before the first pollTime, because getCurrentTime reads its fields without a
     * null check.
     */
    public b_2 provider;
    private boolean adPlaying = false;

    public PlaybackTimeReporter(@NonNull Handler handler, @NonNull SeekDispatcher[] listeners, @NonNull AdEventBus adEvents, @NonNull PlaybackStateDispatcher playerEvents) {
        this.listeners = listeners;
        this.handler = handler;
        this.adEvents = adEvents;
        this.playerEvents = playerEvents;

        adEvents.addListener(AdEvent2.AD_BREAK_START, this);
        adEvents.addListener(AdEvent2.AD_BREAK_END, this);
        playerEvents.addListener(PlaybackEvent.ERROR, this);
    }

    @Override
    public final void handleAdBreakStart(AdBreakStartEvent event) {
        if (event.getAdClient() == AdClientType.VAST) {
            stopPolling();
            adPlaying = true;
        }
    }

    @Override
    public final void handleAdBreakEnd(AdBreakEndEvent event) {
        if (event.getAdClient() == AdClientType.VAST) {
            adPlaying = false;
        }
    }

    // Dispatches the current time to all listeners and schedules the next poll.
    public final void pollTime() {
        if (!adPlaying) {
            // Removing any queued callback before posting keeps at most one poll pending, even
            // when pollTime is also called from outside the loop.
            stopPolling();

            SeekableRangeEvent time = getCurrentTime(provider);
            // A null result skips the dispatch, but the next poll is still scheduled.
            if (time != null) {
                for (SeekDispatcher dispatcher : listeners) {
                    dispatcher.dispatch(SeekEvent.TIME, time);
                }
            }
            handler.postDelayed(pollRunnable, pollIntervalMs);
        }
    }

    private SeekableRangeEvent getCurrentTime(b_2 exoPlayerProvider) {
        SeekableRangeEvent time = null;
        // When m is null the method returns null without reading anything else.
        if (exoPlayerProvider.m != null) {
            double position;
            double duration;
            double seekableEnd;
            int playlistIndex = exoPlayerProvider.M;

            if (!exoPlayerProvider.C && !exoPlayerProvider.B) {
                long currentPosition = exoPlayerProvider.m.getCurrentPosition();
                position = (double) currentPosition;
            } else {
                position = (double) exoPlayerProvider.G;
            }

            // Three duration cases. B without C reports a fixed -1000. C negates the player
            // duration and, when G is positive, moves position to that negative value plus G.
            // Otherwise the player duration is used unchanged.
            if (exoPlayerProvider.B && !exoPlayerProvider.C) {
                duration = -1000.0D;
            } else if (exoPlayerProvider.C) {
                long playerDuration = (long) (-1) * exoPlayerProvider.m.getDuration();
                if (exoPlayerProvider.G > 0) {
                    double pendingSpan = playerDuration + exoPlayerProvider.G;
                    position = pendingSpan;
                }
                duration = playerDuration;
            } else {
                long playerDuration = exoPlayerProvider.m.getDuration();
                duration = playerDuration;
            }

            // Values are in milliseconds until this point. For example, with C set, a duration of
            // 60000 and G of 15000, position becomes -45.0 and seekableEnd -60.0; with B alone,
            // seekableEnd is -1.0.
            position /= 1000.D;
            seekableEnd = duration / 1000.D;

            time = new SeekableRangeEvent(playlistIndex, position, seekableEnd);
        }
        return time;
    }

    public final void stopPolling() {
        handler.removeCallbacks(pollRunnable);
    }

    @Override
    public final void handleError(EventBase e) {
        stopPolling();
    }
}
