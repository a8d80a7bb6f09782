package com.galneno.loop.activity;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.galneno.loop.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import app.player.types.PlaybackRate;
import app.player.types.PlayerControls;
import app.player.types.PlayerErrorCode;
import app.player.types.PlayerState;
import app.player.types.VideoQuality;

import listeners.FullscreenAdapter;
import listeners.PlayerEventAdapter;

/**
 * Plays a single video whose id comes in the "videoid" extra. The video is cued rather than
 * started.
 */
public class YoutubePlayerFull extends AppCompatActivity {

    YouTubePlayerView playerView;
    String videoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_player_full);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // videoId stays null when the activity is opened without extras.
            videoId = extras.getString("videoid");
        }
        playerView = findViewById(R.id.youtube_view);
        playerView.e();
        playerView.g();

        // The fullscreen callbacks only log; they change no layout or orientation.
        FullscreenAdapter fullscreenAdapter = new FullscreenAdapter() {
            @Override
            public void onExitFullscreen() {
                Log.e("exit", "screen");
            }

            @Override
            public void onEnterFullscreen() {
                Log.e("full", "screen");
            }
        };
        playerView.c(fullscreenAdapter);

        // Registering the view as a lifecycle observer ties the player to this activity's
        // lifecycle, so no manual release is done in onDestroy.
        getLifecycle().addObserver(playerView);

        playerView.getPlayerUiController();
        playerView.e();
        playerView.g();

        PlayerEventAdapter playerEventAdapter = new PlayerEventAdapter() {

            @Override
            public void onReady(@NonNull PlayerControls playerControls) {
                super.onReady(playerControls);
                // cueVideoById loads the video at 0 seconds without starting playback; the user
                // has to press play.
                playerControls.cueVideoById(videoId, 0f);
            }

            // The remaining overrides only call super and add no behaviour of their own.
            @Override
            public void onStateChange(@NonNull PlayerControls youTubePlayer, @NonNull PlayerState state) {
                super.onStateChange(youTubePlayer, state);
            }

            @Override
            public void onPlaybackQualityChange(@NonNull PlayerControls youTubePlayer, @NonNull VideoQuality quality) {
                super.onPlaybackQualityChange(youTubePlayer, quality);
            }

            @Override
            public void onPlaybackRateChange(@NonNull PlayerControls youTubePlayer, @NonNull PlaybackRate playbackRate) {
                super.onPlaybackRateChange(youTubePlayer, playbackRate);
            }

            @Override
            public void onError(@NonNull PlayerControls youTubePlayer, @NonNull PlayerErrorCode error) {
                super.onError(youTubePlayer, error);
            }

            @Override
            public void onApiChange(@NonNull PlayerControls youTubePlayer) {
                super.onApiChange(youTubePlayer);
            }

            @Override
            public void onVideoDuration(@NonNull PlayerControls youTubePlayer, float duration) {
                super.onVideoDuration(youTubePlayer, duration);
            }

            @Override
            public void onVideoId(@NonNull PlayerControls youTubePlayer, @NonNull String youtubeVideoId) {
                super.onVideoId(youTubePlayer, youtubeVideoId);
            }

            @Override
            public void onVideoLoadedFraction(@NonNull PlayerControls youTubePlayer, float loadedFraction) {
                super.onVideoLoadedFraction(youTubePlayer, loadedFraction);
            }

            @Override
            public void onCurrentSecond(@NonNull PlayerControls youTubePlayer, float second) {
                super.onCurrentSecond(youTubePlayer, second);
            }
        };
        playerView.d(playerEventAdapter);
    }
}
