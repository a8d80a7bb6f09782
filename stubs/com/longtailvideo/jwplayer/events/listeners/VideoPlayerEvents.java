// Stand-in for JW Player 3's VideoPlayerEvents (not served): the fullscreen listener.
package com.longtailvideo.jwplayer.events.listeners;

public interface VideoPlayerEvents {
    interface OnFullscreenListener {
        void onFullscreen(boolean fullscreen);
    }
}
