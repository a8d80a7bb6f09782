/*
 * Fans nine playback state events out to typed listeners: each case casts the generic payload to
 * its event class and invokes one callback per listener. Like the meta and seek dispatchers, it
 * overrides deliver from AdEventDispatcherBase. It receives a raw Set and an Enum, and casts the
 * Enum to PlaybackEvent before switching.
 */
package app.events;

import android.os.Handler;

import event.BufferEvent;
import event.CompleteEvent;
import event.ContentResumeEvent;
import event.ContentStopEvent;
import event.ErrorEvent;
import event.IdleEvent;
import event.PauseEvent;
import event.PlaybackRateChangedEvent;
import event.PlayerEvent;
import event.WarningEvent;

import events.PlaybackEvent;

import listeners.BufferListener;
import listeners.CompleteListener;
import listeners.ErrorListener;
import listeners.IdleListener;
import listeners.PauseListener;
import listeners.PlaybackRateChangedListener;
import app.events2.PlaybackStateListener;
import app.events2.PlayerEventListener;
import listeners.WarningListener;

import java.util.Set;

public final class PlaybackStateDispatcher extends AdEventDispatcherBase {
    public PlaybackStateDispatcher(Handler executor, PlaylistDispatcher playlistDispatcher, AdEventBus adEventBus) {
        // The array passed to the base constructor lists only ERROR and WARNING out of the nine
        // cases handled below.
        super(executor, playlistDispatcher, adEventBus, new PlaybackEvent[]{PlaybackEvent.ERROR, PlaybackEvent.WARNING});
    }

    @Override
    final void deliver(Enum event, Set listeners, PlayerEvent eventDataInfo) {
        ContentResumeEvent playData;
        PauseEvent pauseData;
        BufferEvent bufferData;
        IdleEvent idleData;
        CompleteEvent completeData;
        ContentStopEvent firstFrameEventData;
        ErrorEvent errorData;
        WarningEvent warningData;
        PlaybackRateChangedEvent playbackRateChangedData;

        // A constant of another enum fails this cast with ClassCastException, and a null event
        // throws NullPointerException at the switch.
        PlaybackEvent type = (PlaybackEvent) event;
        // Constants with no case are ignored without error.
        switch (type) {
        case PLAY:
            // PLAY payloads arrive as ContentResumeEvent, and listeners are reached through
            // PlaybackStateListener.onPlay.
            playData = (ContentResumeEvent) eventDataInfo;
            for (Object o : listeners) {
                ((PlaybackStateListener) o).onPlay(playData);
            }
            break;

        case PAUSE:
            pauseData = (PauseEvent) eventDataInfo;
            for (Object o : listeners) {
                ((PauseListener) o).onPause(pauseData);
            }
            break;

        case BUFFER:
            bufferData = (BufferEvent) eventDataInfo;
            for (Object o : listeners) {
                ((BufferListener) o).onBuffer(bufferData);
            }
            break;

        case IDLE:
            idleData = (IdleEvent) eventDataInfo;
            for (Object o : listeners) {
                ((IdleListener) o).onIdle(idleData);
            }
            break;

        case COMPLETE:
            completeData = (CompleteEvent) eventDataInfo;
            for (Object o : listeners) {
                ((CompleteListener) o).onComplete(completeData);
            }
            break;

        case FIRST_FRAME:
            // FIRST_FRAME payloads are cast to ContentStopEvent and passed to
            // PlayerEventListener.onFirstFrame.
            firstFrameEventData = (ContentStopEvent) eventDataInfo;
            for (Object o : listeners) {
                ((PlayerEventListener) o).onFirstFrame(firstFrameEventData);
            }
            break;

        case ERROR:
            // In every case the payload is cast once before the loop, so a mismatched payload
            // fails before any listener is called. A listener cast that fails midway leaves
            // earlier listeners already notified and skips the rest.
            errorData = (ErrorEvent) eventDataInfo;
            for (Object o : listeners) {
                ((ErrorListener) o).onError(errorData);
            }
            break;

        case WARNING:
            warningData = (WarningEvent) eventDataInfo;
            for (Object o : listeners) {
                ((WarningListener) o).onWarning(warningData);
            }
            break;

        case PLAYBACK_RATE_CHANGED:
            playbackRateChangedData = (PlaybackRateChangedEvent) eventDataInfo;
            for (Object o : listeners) {
                ((PlaybackRateChangedListener) o).onPlaybackRateChanged(playbackRateChangedData);
            }
            break;
        }
    }
}
