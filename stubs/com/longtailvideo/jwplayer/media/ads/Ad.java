// Stand-in for JW Player 3's Ad (not served): an ad tag URL and its format.
package com.longtailvideo.jwplayer.media.ads;

public class Ad {
    private final AdSource source;
    private final String tag;

    public Ad(AdSource source, String tag) {
        this.source = source;
        this.tag = tag;
    }
}
