// Stand-in for JW Player 3's AdBreak (not served): an ad and where it plays ("pre", or a percentage/seconds offset).
package com.longtailvideo.jwplayer.media.ads;

public class AdBreak {
    private final String offset;
    private final Ad ad;

    public AdBreak(String offset, Ad ad) {
        this.offset = offset;
        this.ad = ad;
    }
}
