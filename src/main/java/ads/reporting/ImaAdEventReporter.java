/*
 * Reports IMA ad events for one content tag through the inherited tracker methods. onAdEvent
 * dispatches each SDK event to a report method. AdPodTracker counts ads within a pod to emit pod
 * start and pod complete, and at pod end it detaches the viewability handler from the ad and
 * viewable event buses. Each JSON report refreshes progress from the ExoAdPlayer, and viewability
 * callbacks report the last ad that started.
 */
package ads.reporting;

import androidx.annotation.Nullable;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.longtailvideo.jwplayer.ima.ExoAdPlayer;

import logging2.AdPlaybackController;

import app.events.FullscreenEventBus;

import events.AdEvent2;
import events.ViewableEvent;

import ads.config2.AdPodPosition;

import ads.AdViewabilityHandler;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public class ImaAdEventReporter extends AbstractAdEventTracker
{
    /**
     * As an inner class, it reports through the outer tracker and reaches its viewability handler.
     * A count of 1 is replaced by the first ad's pod total, e.g. a pod of 3 sends pod start on the
     * first start and pod complete on the third end.
     */
    public final class AdPodTracker
    {
        public int adsPerPod;
        private int adsPlayed = 0;

        public AdPodTracker(int adsPerPod)
        {
            this.adsPerPod = adsPerPod;
        }

        public final void onAdStarted(Ad ad)
        {
            if (adsPlayed == 0)
            {
                if (adsPerPod == 1)
                {
                    AdPodInfo info = ad.getAdPodInfo();
                    if (info != null) adsPerPod = info.getTotalAds();
                }

                reportPodStart(ad);
            }
        }

        public final void onAdEnded(Ad ad)
        {
            adsPlayed++;

            // A count of zero or less never completes a pod.
            if (adsPerPod > 0 && adsPlayed >= adsPerPod)
            {
                reportPodComplete(ad);

                // After this the played count is 0 and the pod count is 1, so onAdStarted
                // replaces the pod count with the next pod's own total when its first ad starts.
                adsPlayed = 0;
                adsPerPod = 1;

                adBreakHandler.adEvents.removeListener(AdEvent2.AD_COMPLETE, adBreakHandler);
                adBreakHandler.adEvents.removeListener(AdEvent2.AD_PAUSE, adBreakHandler);
                adBreakHandler.adEvents.removeListener(AdEvent2.AD_PLAY, adBreakHandler);
                adBreakHandler.viewableEvents.removeListener(ViewableEvent.VIEWABLE, adBreakHandler);
            }
        }
    }

    private Ad lastAd = null;
    private Ad currentAd;
    private AdPodPosition positionSource;
    public AdPodTracker podTracker;
    private final ExoAdPlayer player;
    private AdViewabilityHandler adBreakHandler;

    public ImaAdEventReporter(String contentTag, AdPlaybackController bridge, FullscreenEventBus<AdEvent2> adEvents, FullscreenEventBus<ViewableEvent> viewableEvents, ExoAdPlayer player, AdPodPosition positionSource, int adsPerPod)
    {
        super(bridge);
        this.contentTag = contentTag;
        this.player = player;
        this.positionSource = positionSource;
        this.podTracker = new AdPodTracker(adsPerPod);
        // Gives the ad player a back reference to this reporter.
        this.player.host = this;

        // The callback reports lastAd, which is set on each ad start and not cleared, so
        // viewability refers to the most recently started ad.
        this.adBreakHandler = new AdViewabilityHandler(adEvents, viewableEvents, () ->
        {
            bridge.setAdViewable(toJson(lastAd, null));
        });
    }

    @Override
    public final String toJson(@Nullable Ad ad, @Nullable Map<String, String> stateMap)
    {
        // Reads progress on every call, so each report carries the player's current ad position
        // and duration.
        adProgress = player.getAdProgress();
        clientName = "GOOGIMA_SDKS";

        return super.toJson(ad, stateMap);
    }

    @Override
    public final void reportAdStart(Ad ad)
    {
        lastAd = ad;
        super.reportAdStart(ad);
    }

    public final void onAdEvent(AdEvent adEvent, AdPodPosition position, String waterface)
    {
        Ad ad = adEvent.getAd();
        AdEvent.AdEventType type = adEvent.getType();

        switch (type)
        {
            case LOADED:
                Map<String, String> infoMap = new HashMap<>();

                // Uses the position passed with the event, not positionSource. Both values are
                // lowercased with a fixed locale, so the output doesn't vary with device language.
                infoMap.put("adposition", position.toString().toLowerCase(Locale.US));
                infoMap.put("offset", waterface.toLowerCase(Locale.US));

                bridge.setQuality(toJson(null, infoMap));
                break;
            case LOG:
                Objects.toString(adEvent.getAdData());
                break;
            case STARTED:
                // Pod tracking runs first, so pod start is sent before the ad start and playing
                // reports.
                podTracker.onAdStarted(ad);
                currentAd = ad;
                reportAdStart(ad);
                reportPlaying(ad);
                break;
            case SKIPPED:
                currentAd = null;
                reportSkip(ad);
                podTracker.onAdEnded(ad);
                break;
            case COMPLETED:
                currentAd = null;
                reportComplete(ad);
                podTracker.onAdEnded(ad);
                break;
            case CONTENT_RESUME_REQUESTED:
                // Reports completion for an ad that started but got no skipped or completed event
                // before content resumed.
                if (currentAd != null) reportComplete(currentAd);
                break;
            case RESUMED:
                reportPlaying(ad);
                break;
            case PAUSED:
                reportPaused(ad);
                break;
            case CLICKED:
                reportClick(ad);
                break;
        }
    }

    @Override
    protected final String getPodPosition(AdPodInfo info)
    {
        // Ignores the pod info and returns the position given at construction.
        return positionSource.toString();
    }

    public final void setContentTag(String contentTag)
    {
        this.contentTag = contentTag;
    }
}
