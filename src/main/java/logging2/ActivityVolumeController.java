/*
 * Switches the hosting screen's hardware volume keys to the music stream while content plays. The
 * constructor subscribes this object to the ad bus for before-play and to the playback bus for
 * pause and complete. Before-play points the volume-control stream at STREAM_MUSIC, and pause or
 * complete hands it back to the default. When the context is not an Activity, every handler does
 * nothing.
 */
package logging2;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

import event.CompleteEvent;
import event.PauseEvent;
import event.PlayEvent;

import app.events2.BeforePlayListener;
import app.events2.CompleteListener;
import app.events2.PauseListener;

import app.events.AdEventBus;
import app.events.PlaybackStateDispatcher;

import events.AdEvent2;
import events.PlaybackEvent;

public final class ActivityVolumeController implements BeforePlayListener, CompleteListener, PauseListener {
    private Context context;

    public ActivityVolumeController(Context context, PlaybackStateDispatcher playbackEventBus, AdEventBus adEventBus) {
        this.context = context;

        adEventBus.addListener(AdEvent2.BEFORE_PLAY, this);
        playbackEventBus.addListener(PlaybackEvent.COMPLETE, this);
        playbackEventBus.addListener(PlaybackEvent.PAUSE, this);
    }

    private void resetVolumeControlStream() {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Integer.MIN_VALUE equals AudioManager.USE_DEFAULT_STREAM_TYPE, so the keys go back
            // to whatever stream the system chooses.
            activity.setVolumeControlStream(Integer.MIN_VALUE);
        }
    }

    @Override
    public final void handleBeforePlay(PlayEvent event) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
    }

    @Override
    public final void handlePause(PauseEvent event) {
        resetVolumeControlStream();
    }

    @Override
    public final void handleComplete(CompleteEvent event) {
        resetVolumeControlStream();
    }
}
