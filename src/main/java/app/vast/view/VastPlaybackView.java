/*
 * Wraps the inflated ad playback layout and exposes its play, fullscreen, skip and seek controls
 * plus an ad message string. bindClickListeners routes clicks on the play, fullscreen, skip and
 * holder views to private handlers that call the PlaybackListener. reset removes those same
 * listeners and hides the skip button. The listener has to be set before a bound control is
 * clicked, because the handlers call it without a null check. After reset, clicks do nothing until
 * bindClickListeners runs again.
 */
package app.vast.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.longtailvideo.jwplayer.vast.ui.VastSkipButton;

import ads.overlay.PlaybackListener;

import app.ui.res.IdResources;
import app.ui.res.LayoutResources;
import app.ui.res.StringResources;
import app.util.StringFormatter;

public final class VastPlaybackView extends FrameLayout {

    public int state = 0;
    public String adMessage;
    public String adUrl;

    public SeekBar seekBar;
    public ImageView playButton;
    public TextView adMessageView;
    public VastSkipButton skipButton;

    private FrameLayout holderLayout;
    public ImageView fullscreenButton;
    private PlaybackListener playbackListener;

    private boolean playing;

    public VastPlaybackView(@NonNull Context context) {
        // No attribute set or style is passed, so this view is configured only from code.
        super(context, null, 0);

        int layout = LayoutResources.vast_playback_view;

        // Inflating with this as root attaches the layout's children here; each id looked up below
        // must exist in that layout with the cast type.
        View.inflate(getContext(), layout, this);
        holderLayout = (FrameLayout) findViewById(IdResources.vast_player_holder_layout);
        playButton = (ImageView) findViewById(IdResources.vast_play_image_view);
        fullscreenButton = (ImageView) findViewById(IdResources.vast_fullscreen_image_view);
        adMessageView = (TextView) findViewById(IdResources.vast_ad_message_text_view);
        skipButton = (VastSkipButton) findViewById(IdResources.vast_skip_button);
        seekBar = (SeekBar) findViewById(IdResources.vast_seek_bar);
        // The seek bar only shows progress: it is disabled and not focusable, so the user can
        // neither drag nor focus it.
        seekBar.setPadding(0, 0, 0, 0);
        seekBar.setEnabled(false);
        seekBar.setFocusable(false);
        setAdMessage("");
    }

    public final void setOnPlaybackListener(PlaybackListener playbackListener) {
        this.playbackListener = playbackListener;
    }

    /**
     * Flips the fullscreen button's activated state; the listener is told through toggleMute.
     */
    private void onFullscreenClick(View view) {
        playbackListener.toggleMute();
        setIsFullscreen(!fullscreenButton.isActivated());
    }

    private void onAdClick(View view) {
        playbackListener.openClickThrough();
    }

    private void onSkipClick(View view) {
        playbackListener.skip();
    }

    public final void setIsFullscreen(boolean z) {
        fullscreenButton.setActivated(z);
    }

    /**
     * The activated state before the click picks the call. If it was activated, it is cleared and
     * play is called; if not, it is set and pause is called.
     */
    private void onPlayClick(View view) {
        playing = playButton.isActivated();
        playButton.setActivated(!playing);

        if (playing == true) {
            playbackListener.play();
        } else {
            playbackListener.pause();
        }
    }

    public final void setPlayButtonStatus(boolean z) {
        this.playButton.setActivated(z);
    }

    public final void bindClickListeners() {
        playButton.setOnClickListener((View view) -> {
            onPlayClick(view);
        });
        fullscreenButton.setOnClickListener((View view) -> {
            onFullscreenClick(view);
        });
        skipButton.setOnClickListener((View view) -> {
            onSkipClick(view);
        });
        holderLayout.setOnClickListener((View view) -> {
            onAdClick(view);
        });
    }

    public final void reset() {
        playButton.setActivated(false);

        // Clears the same four listeners that bindClickListeners sets, so later clicks no longer
        // reach the listener.
        holderLayout.setOnClickListener(null);
        playButton.setOnClickListener(null);
        fullscreenButton.setOnClickListener(null);
        skipButton.setOnClickListener(null);
        skipButton.setVisibility(View.GONE);
    }

    public final void setAdMessage(String str) {

        // Null or empty input falls back to the countdown string resource; other text goes through
        // StringFormatter. Only the adMessage field changes; the text view is not updated here.
        adMessage = TextUtils.isEmpty(str) ? getContext().getString(StringResources.jw_vast_playback_countdown_text) : StringFormatter.format(str);
    }

    public final void setSkipButtonVisibility(boolean z) {
        // GONE rather than INVISIBLE, so the hidden button takes no layout space.
        int skipButtonVisibility = z ? View.VISIBLE : View.GONE;
        skipButton.setVisibility(skipButtonVisibility);
    }

}
