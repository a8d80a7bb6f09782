/*
 * Keeps a map from each GeoPoint to a firing state and tells registered CuePointListeners when a
 * point fires. setCuePoints replaces the map, cancels earlier PlayerMessages and schedules one new
 * message per point at its start time. When a message arrives, handleCuePoint fires the point at
 * once if the seeking flag is set, and otherwise marks it QUEUED. onPosition recomputes which
 * points contain the new position, and onContentResume sets the flag, reschedules and fires every
 * QUEUED point. Until setPlayer runs, fired events carry a null player.
 */
package app.ui.res;

import com.google.android.exoplayer2.PlayerMessage;

import playerevents.CuePointEvent;
import playerevents.ContentCompleteEvent;
import playerevents.ContentResumeEvent;
import playerevents.PositionEvent;

import listeners.PlaybackStateListener;
import listeners.ContentCompleteListener;
import listeners.PositionListener;
import listeners.CuePointListener;

import app.events.FullscreenEventBus;

import events.PlaybackEvent;
import events.PlaylistEvent;
import events.SeekEvent;

import app.playlist.GeoPoint;

import analytics.AnalyticsTracker;

import ads.AdsSessionProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class CuePointHandler implements AnalyticsTracker.Listener, PlaybackStateListener, ContentCompleteListener, PositionListener {
    public HashMap<GeoPoint, CuePointState> cuePoints = new HashMap<>();
    /**
     * Copy-on-write set: fireCuePoint iterates over a snapshot, so a listener may add or remove
     * listeners inside onCuePoint without an exception. Adding the same listener twice keeps one
     * entry.
     */
    public Set<CuePointListener> listeners = new CopyOnWriteArraySet<>();
    private final FullscreenEventBus<PlaybackEvent> playEvents;
    private final FullscreenEventBus<SeekEvent> seekEvents;
    private final FullscreenEventBus<PlaylistEvent> playlistEvents;
    private AdsSessionProvider provider;
    private boolean seeking = false;
    /**
     * Messages from the last scheduling pass, kept so that setCuePoints and onContentResume can
     * cancel them before scheduling again.
     */
    private ArrayList<PlayerMessage> scheduledMessages = new ArrayList<PlayerMessage>();
    private AnalyticsTracker player;

    public CuePointHandler(FullscreenEventBus<SeekEvent> seekEvents, FullscreenEventBus<PlaybackEvent> playEvents, FullscreenEventBus<PlaylistEvent> playlistEvents, AdsSessionProvider provider) {
        this.playEvents = playEvents;
        this.playlistEvents = playlistEvents;
        this.seekEvents = seekEvents;

        playEvents.subscribe(PlaybackEvent.PLAY, this);
        playlistEvents.subscribe(PlaylistEvent.PLAYLIST_ITEM, this);
        seekEvents.subscribe(SeekEvent.SEEK, this);
        this.provider = provider;
    }

    @Override
    public final void onContentComplete(ContentCompleteEvent event) {
        this.seeking = false;
        this.setCuePoints(event.getPlayer().getDuration());
    }

    @Override
    public final void onPosition(PositionEvent event) {
        // reset runtime temp state cuepoints
        for (GeoPoint point : this.cuePoints.keySet()) {
            // Replacing the value of an existing key is not a structural change to a HashMap, so
            // calling put while iterating keySet() does not throw ConcurrentModificationException.
            this.cuePoints.put(point, CuePointState.NOT_FIRED);
        }

        // queue cue points whose range contains the new position
        for (GeoPoint point : this.cuePoints.keySet()) {
            double position = event.getPosition();
            // Both bounds are inclusive: at position 30, a point spanning 10 to 30 becomes QUEUED,
            // while one spanning 31 to 40 stays NOT_FIRED.
            if (position >= point.getStartTime() && position <= point.getEndTime()) {
                this.cuePoints.put(point, CuePointState.QUEUED);
            }
        }
    }

    public final void setCuePoints(List<GeoPoint> cuePoints) {
        this.cuePoints.clear();

        for (PlayerMessage message : scheduledMessages) {
            message.cancel();
        }
        scheduledMessages.clear();

        // With a null or empty list the map stays empty and nothing is scheduled, though the old
        // messages have already been cancelled above.
        if (cuePoints != null && cuePoints.size() > 0) {
            for (GeoPoint point : cuePoints) {
                this.cuePoints.put(point, CuePointState.NOT_FIRED);
            }

            this.scheduleCuePoints();
        }
    }

    private void scheduleCuePoints() {
        if (this.cuePoints != null) {
            for (final GeoPoint cuePoint : this.cuePoints.keySet()) {
                // When this object is null the point gets no message and stays NOT_FIRED until
                // onPosition queues it.
                if (((com.longtailvideo.jwplayer.player.b_2) ((com.longtailvideo.jwplayer.core.providers.b_2) provider.getProvider()).m) != null) {
                    // The cast applies before the multiplication, so the start time is cut to
                    // whole seconds first: 12.7 becomes 12 and then 12000. The returned message is
                    // kept for later cancellation.
                    PlayerMessage message = ((com.longtailvideo.jwplayer.player.b_2) ((com.longtailvideo.jwplayer.core.providers.b_2) provider.getProvider()).m).h((int) cuePoint.getStartTime() * 1000, cuePoint, point -> CuePointHandler.this.handleCuePoint(point));
                    scheduledMessages.add(message);
                }
            }
        }
    }

    @Override
    public final void onContentResume(ContentResumeEvent event) {
        this.seeking = true;

        // Cancelling first avoids two live messages for the same point once scheduleCuePoints runs
        // again.
        for (PlayerMessage message : scheduledMessages) {
            message.cancel();
        }
        scheduledMessages.clear();
        this.scheduleCuePoints();

        if (this.cuePoints != null) {
            for (GeoPoint cuePoint : this.cuePoints.keySet()) {
                // Only QUEUED points fire here; NOT_FIRED ones wait for their scheduled message.
                if (this.cuePoints.get(cuePoint) == CuePointState.QUEUED) {
                    this.fireCuePoint(cuePoint);
                }
            }
        }
    }

    @Override
    public final void setPlayer(AnalyticsTracker player) {
        this.player = player;
    }

    enum CuePointState {
        NOT_FIRED,
        QUEUED,
        FIRED
    }

    private void handleCuePoint(GeoPoint cuePoint) {
        if (seeking) {
            // A point missing from the map yields null, which is not FIRED, so it fires and
            // fireCuePoint then adds it to the map.
            if (cuePoints.get(cuePoint) != CuePointState.FIRED) {
                fireCuePoint(cuePoint);
            }
        } else {
            // Without the flag the point is only marked, and it fires on the next onContentResume.
            this.cuePoints.put(cuePoint, CuePointState.QUEUED);
        }
    }

    private void fireCuePoint(GeoPoint cuePoint) {
        cuePoint.getId();
        cuePoint.getStartTime();
        cuePoint.getEndTime();

        // The point is marked FIRED before listeners run, so a repeat message for it while seeking
        // is ignored.
        this.cuePoints.put(cuePoint, CuePointState.FIRED);

        CuePointEvent cuePointEvent = new CuePointEvent(this.player, cuePoint);

        for (CuePointListener listener : this.listeners) {
            listener.onCuePoint(cuePointEvent);
        }
    }
}
