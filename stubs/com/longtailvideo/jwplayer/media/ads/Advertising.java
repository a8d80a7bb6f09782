// Stand-in for JW Player 3's Advertising (not served): the ad schedule and its texts; the stand-in player plays no ads.
package com.longtailvideo.jwplayer.media.ads;

import java.util.List;

/**
 * These settings are kept but never read here, whereas JW Player's Advertising exposes getters for
 * them.
 */
public class Advertising {
    private final AdSource client;
    private final List<AdBreak> schedule;
    private int skipOffset;
    private String adMessage, cueText, skipMessage, skipText;

    public Advertising(AdSource client, List<AdBreak> schedule) {
        this.client = client;
        this.schedule = schedule;
    }

    public void setSkipOffset(int skipOffset) {
        this.skipOffset = skipOffset;
    }

    public void setAdMessage(String adMessage) {
        this.adMessage = adMessage;
    }

    public void setCueText(String cueText) {
        this.cueText = cueText;
    }

    public void setSkipMessage(String skipMessage) {
        this.skipMessage = skipMessage;
    }

    public void setSkipText(String skipText) {
        this.skipText = skipText;
    }
}
