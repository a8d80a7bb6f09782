/*
 * A synthetic RESUMED ad event that the lifecycle observer passes to DaiStreamController.onAdEvent
 * when the host resumes during an ad break. Its ad is read from the stream manager when getAd is
 * called, and it carries no ad data.
 */
package com.longtailvideo.jwplayer.ima.dai;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdEvent;

import java.util.Map;

final class ResumedAdEvent implements AdEvent {
    final DaiStreamController controller;

    ResumedAdEvent(DaiStreamController controller) {
        this.controller = controller;
    }

    @Override
    public final AdEventType getType() {
        return AdEventType.RESUMED;
    }

    @Override
    public final Ad getAd() {
        return this.controller.streamManager.getCurrentAd();
    }

    @Override
    public final Map<String, String> getAdData() {
        return null;
    }
}
