/*
 * Turns IMA DAI ad events into calls on the shared ad-tracking base class. handleAdEvent is the
 * entry point: it stores the latest content progress, then dispatches on the event type. The
 * progressEnabled flag is cleared by PAUSED and set by RESUMED, and it gates whether AD_PROGRESS
 * events are forwarded. getPodPosition classifies a pod from that stored progress, and serializeAd
 * tags the ad client before delegating.
 */
package com.longtailvideo.jwplayer.ima.dai;

import androidx.annotation.Nullable;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.AdProgressInfo;
import com.google.ads.interactivemedia.v3.api.StreamManager;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import eb.AdPlaybackController;

import ka.AdPodPosition;

import xb.AbstractAdEventTracker;

import java.util.Map;

public final class AdEventTracker extends AbstractAdEventTracker {
    /**
     * Starts true. It is written here on PAUSED and RESUMED, and also directly by the lifecycle
     * observer, so progress stops being forwarded while playback is paused.
     */
    boolean progressEnabled = true;

    AdEventTracker(AdPlaybackController cuePointListener) {
        super(cuePointListener);
        adTag = "";
    }

    @Override
    public final String getPodPosition(AdPodInfo podInfo) {
        // An offset of exactly 0 is a preroll. Any other pod counts as post-roll when offset plus
        // max duration reaches the content duration: offset 570 plus 30 against duration 600 gives
        // 600 >= 600, so "post"; offset 300 gives 330 < 600, so "mid".
        double adTime = podInfo.getTimeOffset();

        if (adTime == 0) {
            return AdPodPosition.PRE.toString().toLowerCase();
        }

        return (adTime + podInfo.getMaxDuration() >= contentProgress.getDuration()) ? AdPodPosition.POST.toString().toLowerCase() : AdPodPosition.MID.toString().toLowerCase();
    }

    public final void handleAdEvent(AdEvent adEvent, VideoProgressUpdate progress, StreamManager manager) {
        AdEvent.AdEventType type = adEvent.getType();
        Ad ad = adEvent.getAd();

        // Stored before the switch, so progress is updated even for event types that have no case
        // below.
        contentProgress = progress;
        switch (type) {
            case AD_PROGRESS: {
                if (progressEnabled) {
                    // Ad time comes from the stream manager, not from the event itself.
                    AdProgressInfo adProgressInfo = manager.getAdProgressInfo();
                    onAdProgress(adProgressInfo.getCurrentTime(), adProgressInfo.getDuration());
                }
                return;
            }
            case COMPLETED: {
                onAdCompleted(ad);
                return;
            }
            case CLICKED: {
                onAdClicked(ad);
                return;
            }
            case SKIPPED: {
                onAdSkipped(ad);
                return;
            }
            case STARTED: {
                // A start is reported both as a start and as a play.
                onAdStarted(ad);
                onAdPlay(ad);
                return;
            }
            case PAUSED: {
                progressEnabled = false;
                onAdPause(ad);
                return;
            }
            case RESUMED: {
                progressEnabled = true;
                onAdPlay(ad);
                return;
            }
            case AD_BREAK_STARTED: {
                onAdBreakStarted(ad);
                break;
            }
            case AD_BREAK_ENDED: {
                onAdBreakEnded(ad);
                break;
            }
        }
    }

    @Override
    public final String serializeAd(@Nullable Ad ad, @Nullable Map<String, String> adData) {
        // Set on every call, before the base serializer runs, so each serialized ad carries this
        // client label.
        adClient = "IMA_DAI";
        return super.serializeAd(ad, adData);
    }
}
