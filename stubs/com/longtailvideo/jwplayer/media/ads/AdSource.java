// Stand-in for JW Player 3's AdSource (not served): the ad tag format.
package com.longtailvideo.jwplayer.media.ads;

public enum AdSource {
    /**
     * Only VAST is defined here, while JW Player's AdSource also has IMA.
     */
    VAST
}
