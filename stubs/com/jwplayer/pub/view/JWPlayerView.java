// Stand-in for JW Player's public JWPlayerView (not served): a plain player view around Android's VideoView with playback controls.
package com.jwplayer.pub.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import player.JWPlayer;

public class JWPlayerView extends FrameLayout {

    private final JWPlayer player;

    public JWPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Playback here uses Android's VideoView and MediaController, not JW Player's own player
        // and controls.
        VideoView videoView = new VideoView(context);
        MediaController controller = new MediaController(context);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        player = new JWPlayer(videoView);
    }

    public JWPlayer getPlayer() {
        return player;
    }
}
