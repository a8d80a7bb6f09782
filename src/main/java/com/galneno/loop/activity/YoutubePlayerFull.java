/*
 * Plays one YouTube video in a player view that fills its parent, with the video id read from the
 * "videoid" extra. The view is registered as a lifecycle observer of the activity, so it follows
 * the activity's lifecycle events. When the library reports the player ready, the listener cues
 * that video at 0 seconds. The fullscreen listener only logs entering and leaving fullscreen, and
 * the remaining player callbacks only pass through to the base listener.
 */
package com.galneno.loop.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.galneno.loop.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlaybackQuality;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlaybackRate;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerError;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants.PlayerState;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.FullscreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class YoutubePlayerFull extends AppCompatActivity {

    YouTubePlayerView playerView;
    /**
     * Set only when the extras exist; otherwise it stays null and that null is what gets cued in
     * onReady.
     */
    String videoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_player_full);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            videoId = extras.getString("videoid");
        }
        playerView = findViewById(R.id.youtube_view);
        // Sizes the player view to match its parent, so the video fills the screen's layout.
        playerView.matchParent();

        // Neither callback changes the layout or calls the exit function it receives; each only
        // writes a log line.
        FullscreenListener fullscreenAdapter = new FullscreenListener() {
            @Override
            public void onExitFullscreen() {
                Log.e("exit", "screen");
            }

            @Override
            public void onEnterFullscreen(@NonNull View fullscreenView, @NonNull Function0<Unit> exitFullscreen) {
                Log.e("full", "screen");
            }
        };
        playerView.addFullscreenListener(fullscreenAdapter);

        // Registering the view as an observer lets it react to the activity's lifecycle events
        // without extra code in this class.
        getLifecycle().addObserver(playerView);

        AbstractYouTubePlayerListener playerEventAdapter = new AbstractYouTubePlayerListener() {

            // Player commands can be issued only once this callback hands over the player, which
            // is why the video is cued here rather than in onCreate.
            @Override
            public void onReady(@NonNull YouTubePlayer playerControls) {
                super.onReady(playerControls);
                // cueVideo loads the video at 0 seconds without starting playback; the user
                // has to press play.
                playerControls.cueVideo(videoId, 0f);
            }

            // This and the following overrides only call super, so each behaves exactly like the
            // base AbstractYouTubePlayerListener.
            @Override
            public void onStateChange(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerState state) {
                super.onStateChange(youTubePlayer, state);
            }

            @Override
            public void onPlaybackQualityChange(@NonNull YouTubePlayer youTubePlayer, @NonNull PlaybackQuality quality) {
                super.onPlaybackQualityChange(youTubePlayer, quality);
            }

            @Override
            public void onPlaybackRateChange(@NonNull YouTubePlayer youTubePlayer, @NonNull PlaybackRate playbackRate) {
                super.onPlaybackRateChange(youTubePlayer, playbackRate);
            }

            @Override
            public void onError(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerError error) {
                super.onError(youTubePlayer, error);
            }

            @Override
            public void onApiChange(@NonNull YouTubePlayer youTubePlayer) {
                super.onApiChange(youTubePlayer);
            }

            @Override
            public void onVideoDuration(@NonNull YouTubePlayer youTubePlayer, float duration) {
                super.onVideoDuration(youTubePlayer, duration);
            }

            @Override
            public void onVideoId(@NonNull YouTubePlayer youTubePlayer, @NonNull String youtubeVideoId) {
                super.onVideoId(youTubePlayer, youtubeVideoId);
            }

            @Override
            public void onVideoLoadedFraction(@NonNull YouTubePlayer youTubePlayer, float loadedFraction) {
                super.onVideoLoadedFraction(youTubePlayer, loadedFraction);
            }

            @Override
            public void onCurrentSecond(@NonNull YouTubePlayer youTubePlayer, float second) {
                super.onCurrentSecond(youTubePlayer, second);
            }
        };
        // The listener is registered after the fullscreen listener and the lifecycle observer are
        // set up, and its cue runs only when the library calls onReady.
        playerView.addYouTubePlayerListener(playerEventAdapter);
    }
}
