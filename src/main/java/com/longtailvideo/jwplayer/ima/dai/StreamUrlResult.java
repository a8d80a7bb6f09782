/*
 * Pairs a stream URL or content id with whether it is primary.
 */
package com.longtailvideo.jwplayer.ima.dai;

public final class StreamUrlResult {
    String url;
    boolean primary;

    public StreamUrlResult(String url, boolean primary) {
        this.url = url;
        this.primary = primary;
    }
}
