/*
 * Delays resuming an ad until it has been requested to play and has been viewable for two seconds,
 * then runs the resume callback once per ad. The constructor subscribes this object to both buses.
 * Start, pause, complete and viewability events then update two flags (playRequested and viewable)
 * and one Handler, whose posted delay is cancelled whenever the ad pauses, completes or goes off
 * screen. resumeBlocked stays true after the callback fires until onAdComplete clears it, so later
 * start or visibility events do not resume the same ad again.
 */
package ads;

import android.os.Handler;

import event.AdCompleteEvent;
import event.AdPauseEvent;
import event.AdStartEvent;
import event.ViewabilityEvent;

import app.events.FullscreenEventBus;

import app.events2.AdCompleteListener;
import app.events2.AdPauseListener;
import app.events2.AdStartListener;
import app.events2.ViewabilityListener;

import events.AdEventType;

import events.ViewableEvent;

public final class AdViewabilityHandler implements AdCompleteListener, AdStartListener, AdPauseListener, ViewabilityListener {

    public FullscreenEventBus<AdEventType> adEvents;
    public FullscreenEventBus<ViewableEvent> viewableEvents;

    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that
     * builds this object.
     */
    private Handler handler = new Handler();
    private boolean viewable = true;
    private boolean resumeBlocked = false;
    private Runnable onResumeCallback = null;

    private boolean playRequested = false;

    public AdViewabilityHandler(FullscreenEventBus<AdEventType> adEvents, FullscreenEventBus<ViewableEvent> viewableEvents, Runnable onResumeCallback) {

        this.adEvents = adEvents;
        this.viewableEvents = viewableEvents;

        viewableEvents.addListener(ViewableEvent.VIEWABLE, this);
        adEvents.addListener(AdEventType.AD_COMPLETE, this);
        adEvents.addListener(AdEventType.AD_PAUSE, this);
        adEvents.addListener(AdEventType.AD_PLAY, this);

        this.onResumeCallback = onResumeCallback;
    }

    private void cancelPendingResume() {
        handler.removeCallbacksAndMessages(null);
    }

    private void scheduleResume() {
        if (!resumeBlocked) {
            // Several delayed runnables can be queued, for example a start followed by a
            // visibility flip; the check inside run lets only the first one fire the callback.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (resumeBlocked)
                        return;

                    resumeBlocked = true;
                    if (onResumeCallback != null)
                        onResumeCallback.run();
                }
            }, 2 * 1000);
        }
    }

    @Override
    public final void onViewabilityChanged(ViewabilityEvent e) {

        boolean b = e.getVisible();
        // Repeated events with the same visibility do nothing beyond storing it.
        if (b != this.viewable) {

            if (!b) {
                cancelPendingResume();
            }
            else if (playRequested) {
                scheduleResume();
            }
        }

        viewable = b;
    }


    @Override
    public final void onAdPause(AdPauseEvent e) {
        // cancel any pending async ad resume attempts
        playRequested = false;
        cancelPendingResume();
    }


    @Override
    public final void onAdStart(AdStartEvent e) {
        playRequested = true;
        if (viewable)
            scheduleResume();
    }

    @Override
    public final void onAdComplete(AdCompleteEvent e) {
        // cancel any pending async ad resume attempts
        cancelPendingResume();
        resumeBlocked = false;
    }
}
