// Stand-in for JW Player 3's JWPlayerView (not served): a plain player view that hands the first playlist item's file to Android's VideoView.
package com.longtailvideo.jwplayer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.longtailvideo.jwplayer.configuration.PlayerConfig;
import com.longtailvideo.jwplayer.events.listeners.VideoPlayerEvents;

import java.util.ArrayList;
import java.util.List;

public class JWPlayerView extends FrameLayout {

    private final VideoView videoView;
    private final List<VideoPlayerEvents.OnFullscreenListener> fullscreenListeners = new ArrayList<>();
    private boolean fullscreen;

    public JWPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        MediaController controller = new MediaController(context);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setup(PlayerConfig config) {
        // Only the first item plays here; JW Player plays the whole playlist.
        if (!config.getPlaylist().isEmpty()) videoView.setVideoURI(Uri.parse(config.getPlaylist().get(0).getFile()));
    }

    public void play() {
        videoView.start();
    }

    public void onResume() {
    }

    public void onPause() {
        videoView.pause();
    }

    public void onDestroy() {
        videoView.stopPlayback();
    }

    public void addOnFullscreenListener(VideoPlayerEvents.OnFullscreenListener listener) {
        fullscreenListeners.add(listener);
    }

    /**
     * In this stub only listeners hear of fullscreen; rotate is ignored and the layout is
     * unchanged, unlike JW Player.
     */
    public void setFullscreen(boolean fullscreen, boolean rotate) {
        if (this.fullscreen == fullscreen) return;
        this.fullscreen = fullscreen;
        for (VideoPlayerEvents.OnFullscreenListener l : fullscreenListeners) l.onFullscreen(fullscreen);
    }

    public boolean getFullscreen() {
        return fullscreen;
    }
}
