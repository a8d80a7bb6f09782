/*
 * Keeps a set of audio player controls in step with an attached Player: play/pause button,
 * fast-forward and rewind icons, a speed label, a TimelineView seek bar, position text and a title
 * line. The constructor inflates the layout, wires click and scrub handlers to one
 * ComponentListener and applies styled attributes through the public setters. Player callbacks and
 * setPlayer funnel into updateAll and the smaller update methods. updateProgress re-posts itself
 * while a player is attached and not ended. hideAction runs an optional auto-hide whose deadline
 * survives detach and reattach. setPlayer must be called on the main thread.
 */
package io.quasarel.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

import io.quasarel.core.ui.TimelineView;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Most handlers return early, and updateAll disables and dims the widgets, until a Player is
 * attached with setPlayer.
 */
@Keep
public class PlaybackControlView extends FrameLayout {
    /**
     * A negative value makes hideAfterTimeout schedule nothing, so by default the view stays
     * visible until hide() is called.
     */
    private static final int DEFAULT_SHOW_TIMEOUT_MS = -1;
    /**
     * Ceiling for the progress refresh delay, and the polling period used while paused.
     */
    private static final int MAX_UPDATE_INTERVAL_MS = 1000;
    /**
     * Floor for the refresh delay while playing; setTimeBarMinUpdateInterval replaces it with a
     * value clamped to 16..1000.
     */
    private static final int DEFAULT_TIME_BAR_MIN_UPDATE_INTERVAL_MS = 200;

    /**
     * Its background must be a GradientDrawable, because setBackgroundColour and
     * setBackgroundCornerRadius cast it.
     */
    private final @NonNull View playerRoot;
    private final @NonNull ImageView fastForwardView;
    private final @NonNull ImageView rewindView;
    private final @NonNull TextView progressView;
    private final @NonNull TextView titleView;
    private final @NonNull TextView speedView;
    private final @NonNull ImageButton playPauseButton;
    private final TimelineView timeBar;
    /**
     * Target of formatter; getStringForTime clears it before each format call.
     */
    private final StringBuilder formatBuilder;
    private final Formatter formatter;
    private final ComponentListener componentListener;
    /**
     * Copy-on-write lets a listener add or remove listeners from inside onVisibilityChange while
     * show or hide iterate.
     */
    private final CopyOnWriteArrayList<VisibilityListener> visibilityListeners;
    /**
     * Built once in the constructor so removeCallbacks and postDelayed always refer to the same
     * Runnable instances.
     */
    private final Runnable updateProgressAction;
    private final Runnable hideAction;

    /**
     * Parallel to speedStrings, index for index, in ascending order, which switchSpeed relies on
     * to find the next faster speed.
     */
    private final List<Float> speedValues = new ArrayList<>();
    private final List<String> speedStrings = new ArrayList<>();

    /**
     * Drawable ids for the play/pause button, replaced by updatePlayPauseIcons and read by
     * showPlayPause.
     */
    private int playButtonIcon = PlayerDrawables.ic_bw_play;
    private int pauseButtonIcon = PlayerDrawables.ic_bw_pause;

    private int showTimeoutMs = DEFAULT_SHOW_TIMEOUT_MS;

    /**
     * True between onScrubStart and onScrubStop; while set, updateProgress leaves the position
     * text showing the dragged position.
     */
    private boolean scrubbing;
    /**
     * Records which icon is shown; onClick uses it, not the player state, to choose between play
     * and pause.
     */
    private boolean isPlayVisible;
    private int timeBarMinUpdateIntervalMs;
    private Player player;
    private ProgressUpdateListener progressUpdateListener;
    /**
     * Uptime deadline for auto-hide, or C.TIME_UNSET when none is pending; kept across detach so
     * onAttachedToWindow can resume the countdown.
     */
    private long hideAtMs;
    /**
     * hideAfterTimeout posts the hide only while attached, because callbacks posted to a detached
     * view would not run reliably.
     */
    private boolean isAttachedToWindow;

    /**
     * Chains to the four-argument constructor with no attributes and default style 0.
     */
    public PlaybackControlView(@NonNull Context context) {
        this(context, null);
    }

    public PlaybackControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Passes attrs again as the fourth argument.
     */
    public PlaybackControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, attrs);
    }

    /**
     * Views must be looked up before setPlayerProperties runs, because every setter it calls
     * writes to them.
     */
    public PlaybackControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, @Nullable AttributeSet playbackAttrs) {
        super(context, attrs, defStyleAttr);
        int controllerLayoutId = PlayerLayouts.bw_playback_control_view;
        timeBarMinUpdateIntervalMs = DEFAULT_TIME_BAR_MIN_UPDATE_INTERVAL_MS;
        hideAtMs = C.TIME_UNSET;
        visibilityListeners = new CopyOnWriteArrayList<>();
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
        componentListener = new ComponentListener();
        // Method references are created here once; a new reference per call would not match in
        // removeCallbacks.
        updateProgressAction = this::updateProgress;
        hideAction = this::hide;

        LayoutInflater.from(context).inflate(controllerLayoutId, this);
        // Lets the child controls, such as the play/pause button, take focus before this layout
        // does.
        setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);

        playerRoot = findViewById(BwIds.bw_player_root);
        timeBar = findViewById(BwIds.bw_timeline_view);
        progressView = findViewById(BwIds.bw_progress_view);
        titleView = findViewById(BwIds.bw_title_view);

        timeBar.setListener(componentListener);

        playPauseButton = findViewById(BwIds.bw_play_pause_btn);
        playPauseButton.setOnClickListener(componentListener);
        // With no player yet, shouldShowPause is false, so this shows the play icon.
        updatePlayPauseButton();

        fastForwardView = findViewById(BwIds.bw_fast_forward_view);
        fastForwardView.setOnClickListener((view) -> fastForward());

        rewindView = findViewById(BwIds.bw_rewind_view);
        rewindView.setOnClickListener((view) -> rewind());

        speedView = findViewById(BwIds.bw_speed_view);
        speedStrings.add(context.getString(PlayerStrings.bw_speed_0_5));
        speedValues.add(0.5f);
        speedStrings.add(context.getString(PlayerStrings.bw_speed_1));
        speedValues.add(1f);
        speedStrings.add(context.getString(PlayerStrings.bw_speed_1_25));
        speedValues.add(1.25f);
        speedStrings.add(context.getString(PlayerStrings.bw_speed_1_5));
        speedValues.add(1.5f);
        speedStrings.add(context.getString(PlayerStrings.bw_speed_2));
        speedValues.add(2f);
        // Starts the label at 1x, matching speedValues index 1; switchSpeed later parses the
        // number back out of this label.
        speedView.setText(context.getString(PlayerStrings.bw_speed_1));
        speedView.setOnClickListener((view) -> switchSpeed());

        setPlayerProperties(context, attrs, defStyleAttr);
    }

    /**
     * Splits milliseconds into h:mm:ss, dropping hours when zero; for example 3725000 gives 3725
     * s, so 5 s, 62 % 60 = 2 min and 1 h, which yields "1:02:05", while 95000 yields "1:35".
     */
    private static String getStringForTime(StringBuilder builder, Formatter formatter, long timeMs) {
        long totalSeconds = timeMs / 1000L;
        long seconds = totalSeconds % 60L;
        long minutes = totalSeconds / 60L % 60L;
        long hours = totalSeconds / 3600L;
        builder.setLength(0);
        // toString copies the text out, so the shared builder can be reset by the next call
        // without changing this result.
        return hours > 0L ? formatter.format("%d:%02d:%02d", new Object[]{hours, minutes, seconds}).toString() : formatter.format("%d:%02d", new Object[]{minutes, seconds}).toString();
    }

    /**
     * Lists the seven media key codes this view consumes when a player is attached.
     */
    @SuppressLint("InlinedApi")
    private static boolean isHandledMediaKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD
                || keyCode == KeyEvent.KEYCODE_MEDIA_REWIND
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY
                || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE
                || keyCode == KeyEvent.KEYCODE_MEDIA_NEXT
                || keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS;
    }

    @ColorInt
    private int getColour(@ColorRes int value) {
        return ContextCompat.getColor(getContext(), value);
    }

    /**
     * The seek bar is usable only when the player reports a positive duration.
     */
    private void updateNavigation() {
        timeBar.setEnabled(player != null && player.getDuration() > 0);
    }

    /**
     * When seekTo reports failure, progress is refreshed at once so the bar and text show the
     * player's actual position again.
     */
    private void seekToTimeBarPosition(long positionMs) {
        if (player != null && !player.seekTo(positionMs)) {
            updateProgress();
        }
    }

    /**
     * Shows the play icon whenever the player is absent or not playing.
     */
    private void updatePlayPauseButton() {
        showPlayPause(!shouldShowPause());
    }

    /**
     * Each attribute falls back to a resource default. The corner radius and progress height are
     * held as dimension resource ids and converted to pixels when applied.
     */
    private void setPlayerProperties(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, BwStyleables.BwPlayerStyle, defStyleAttr, 0);
        int backgroundColour = attributes.getColor(BwStyleables.BwPlayerStyle_bw_background_colour, getColour(PlayerColors.bw_background_colour));
        int cornerRadius = attributes.getInt(BwStyleables.BwPlayerStyle_bw_background_corner_radius, PlayerDimens.bw_background_corner_radius);
        int titleTextColour = attributes.getColor(BwStyleables.BwPlayerStyle_bw_title_text_colour, getColour(PlayerColors.bw_title_text_colour));
        int titleLinkColour = attributes.getColor(BwStyleables.BwPlayerStyle_bw_title_link_colour, getColour(PlayerColors.bw_title_link_text_colour));
        int speedTextColour = attributes.getColor(BwStyleables.BwPlayerStyle_bw_speed_text_colour, getColour(PlayerColors.bw_speed_text_colour));
        int fastForwardRewindIconColour = attributes.getColor(BwStyleables.BwPlayerStyle_bw_ff_rewind_icon_colour, getColour(PlayerColors.bw_ff_rewind_icon_colour));
        boolean isFastForwardRewindDisplayed = attributes.getBoolean(BwStyleables.BwPlayerStyle_bw_ff_rewind_icon_displayed, getResources().getBoolean(PlayerIds.bw_ff_rewind_icon_displayed));
        int playButtonIcon = attributes.getResourceId(BwStyleables.BwPlayerStyle_bw_play_button_img, PlayerDrawables.ic_bw_play);
        int pauseButtonIcon = attributes.getResourceId(BwStyleables.BwPlayerStyle_bw_pause_button_img, PlayerDrawables.ic_bw_pause);
        int playPauseColour = attributes.getColor(BwStyleables.BwPlayerStyle_bw_play_pause_colour, getColour(PlayerColors.bw_play_button_colour));
        int progressTextColor = attributes.getColor(BwStyleables.BwPlayerStyle_bw_progress_text_colour, getColour(PlayerColors.bw_progress_text_colour));
        boolean isRoundProgressCorners = attributes.getBoolean(BwStyleables.BwPlayerStyle_bw_rounded_progress_corners, getResources().getBoolean(PlayerIds.bw_progress_rounded_corners));
        int progressHeight = attributes.getInt(BwStyleables.BwPlayerStyle_bw_progress_height, PlayerDimens.bw_progress_height);
        int progressBufferedColour = attributes.getColor(BwStyleables.BwPlayerStyle_bw_progress_buffered_colour, getColour(PlayerColors.bw_progress_buffered_colour));
        int progressPlayedColour = attributes.getColor(BwStyleables.BwPlayerStyle_bw_progress_played_colour, getColour(PlayerColors.bw_progress_played_colour));
        int progressUnplayedColour = attributes.getColor(BwStyleables.BwPlayerStyle_bw_progress_unplayed_colour, getColour(PlayerColors.bw_progress_unplayed_colour));
        int progressBackgroundColour = attributes.getColor(BwStyleables.BwPlayerStyle_bw_progress_background_colour, getColour(PlayerColors.bw_progress_background_colour));
        // All values are copied into locals before recycling, so the TypedArray is not used after
        // this.
        attributes.recycle();


        // Applies everything through the public setters, so the constructor and later callers
        // style the view the same way.
        setBackgroundColour(backgroundColour);
        setBackgroundCornerRadius(getResources().getDimensionPixelSize(cornerRadius));
        setTitleTextColour(titleTextColour);
        setTitleLinkTextColour(titleLinkColour);
        setSpeedTextColour(speedTextColour);
        setFastForwardRewindIconColour(fastForwardRewindIconColour);
        setFastForwardRewindDisplayed(isFastForwardRewindDisplayed);
        setPlayPauseColour(playPauseColour);
        updatePlayPauseIcons(playButtonIcon, pauseButtonIcon);
        setProgressTextColour(progressTextColor);
        setRoundedProgressCorners(isRoundProgressCorners);
        setProgressHeight(getResources().getDimensionPixelSize(progressHeight));
        setProgressBufferedColour(progressBufferedColour);
        setProgressPlayedColour(progressPlayedColour);
        setProgressUnplayedColour(progressUnplayedColour);
        setProgressBackgroundColour(progressBackgroundColour);
    }

    /**
     * Media keys are offered to the player first; anything not consumed takes the normal dispatch
     * path.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return dispatchMediaKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    public void addVisibilityListener(VisibilityListener listener) {
        visibilityListeners.add(listener);
    }

    /**
     * With a player attached, returns true for every listed key, so those keys do not reach other
     * handlers. Only the first ACTION_DOWN of a press acts. Fast-forward, rewind, next and
     * previous are consumed without an action here. PLAY_PAUSE toggles from isPlaying or isPaused
     * and does nothing when neither holds.
     */
    public boolean dispatchMediaKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (player == null || !isHandledMediaKey(keyCode)) {
            return false;
        } else {
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && keyCode != KeyEvent.KEYCODE_MEDIA_FAST_FORWARD
                    && keyCode != KeyEvent.KEYCODE_MEDIA_REWIND
                    && event.getRepeatCount() == 0) {
                if (keyCode != KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                    switch (keyCode) {

                        case KeyEvent.KEYCODE_MEDIA_PLAY:
                            player.play();
                            // The icon is switched at once instead of waiting for the player's
                            // onPlay or onPause callback.
                            showPlayPause(false);
                            break;

                        case KeyEvent.KEYCODE_MEDIA_PAUSE:
                            player.pause();
                            showPlayPause(true);
                            break;
                    }
                } else if (player.isPlaying()) {
                    player.pause();
                    showPlayPause(true);
                } else if (player.isPaused()) {
                    player.play();
                    showPlayPause(false);
                }
            }
            return true;
        }
    }

    /**
     * A touch down cancels any pending auto-hide so the controls stay up while touched; the
     * matching up restarts the full timeout.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            removeCallbacks(hideAction);
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            hideAfterTimeout();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Delegates to the attached player; the fast-forward icon's click handler calls it.
     */
    public void fastForward() {
        player.fastForward();
    }

    /**
     * Only a visible view is hidden. Listeners are told GONE, the progress loop and pending hide
     * are cancelled, and the deadline is cleared so reattaching does not schedule a hide.
     */
    public void hide() {
        if (isViewVisible()) {
            setVisibility(GONE);

            for (VisibilityListener visibilityListener : this.visibilityListeners) {
                visibilityListener.onVisibilityChange(getVisibility());
            }

            removeCallbacks(updateProgressAction);
            removeCallbacks(hideAction);
            hideAtMs = C.TIME_UNSET;
        }
    }

    @Nullable
    public Player getPlayer() {
        return player;
    }

    /**
     * An unchanged player returns early, so the listener is never registered twice. Otherwise the
     * listener moves from the old player to the new one. updateAll then refreshes enablement and
     * restarts the progress loop.
     */
    public void setPlayer(@Nullable Player player) {
        Assertions.checkState(Looper.myLooper() == Looper.getMainLooper());
        if (this.player == player) {
            return;
        }
        if (this.player != null) {
            this.player.removeListener(this.componentListener);
        }
        this.player = player;

        if (player != null) {
            player.addListener(componentListener);
        }

        updateAll();
    }

    /**
     * When visible, the new timeout counts from now, replacing any pending hide.
     */
    public void setShowTimeoutMs(int showTimeoutMs) {
        this.showTimeoutMs = showTimeoutMs;
        if (isViewVisible()) {
            hideAfterTimeout();
        }
    }

    /**
     * Listeners and a full refresh happen only on a change from hidden to visible. The countdown
     * restarts on every call, so calling show on a visible view extends its time on screen.
     */
    public void show() {
        if (!isViewVisible()) {
            setVisibility(View.VISIBLE);
            for (VisibilityListener visibilityListener : this.visibilityListeners) {
                visibilityListener.onVisibilityChange(getVisibility());
            }
            updateAll();
            requestPlayPauseFocus();
        }
        hideAfterTimeout();
    }

    /**
     * The button is redrawn at once for the current state, so the new icons show without waiting
     * for a player event.
     */
    public void updatePlayPauseIcons(@DrawableRes int playButtonIcon, @DrawableRes int pauseButtonIcon) {
        this.playButtonIcon = playButtonIcon;
        this.pauseButtonIcon = pauseButtonIcon;
        updatePlayPauseButton();
    }

    // Moves to the first speed above the one shown, wrapping round to the slowest.
    private void switchSpeed() {
        // With no player, the label is cleared and hidden instead of changing speed.
        if (player == null) {
            speedView.setText("");
            speedView.setVisibility(GONE);
            return;
        }

        if (speedView.getText() != null) {
            CharSequence currentText = speedView.getText();
            if (!TextUtils.isEmpty(currentText)) {
                // Takes the first run of digits, with an optional dot, from the label. If the
                // label holds 1.5, the loop finds 2 at index 4. If it holds 2, nothing is higher,
                // so index 0 (0.5) is chosen.
                Pattern pattern = Pattern.compile("([0-9]*[.]*[0-9]+)");
                Matcher matcher = pattern.matcher(currentText);
                if (matcher.find()) {
                    // Any parse or lookup failure leaves both the label and the playback rate
                    // unchanged.
                    try {
                        String str = matcher.group();
                        float currentSpeed = Float.parseFloat(str);
                        Integer indexNext = null;
                        for (int index = 0; index < speedValues.size(); index++) {
                            float speed = speedValues.get(index);
                            if (speed > currentSpeed) {
                                indexNext = index;
                                break;
                            }
                        }

                        if (indexNext == null) {
                            indexNext = 0;
                        }

                        speedView.setText(speedStrings.get(indexNext));
                        speedView.setVisibility(VISIBLE);

                        player.setPlaybackRate(this.speedValues.get(indexNext));
                    } catch (Exception ex) {
                        // Ignore errors
                    }
                }
            }
        }
    }

    /**
     * Zero without a player, which updateSpeedView treats as a signal to hide the label.
     */
    private float getPlaybackSpeed() {
        return player != null ? player.getPlaybackRate() : 0f;
    }

    /**
     * Scales the player's time by 1000 and floors it to whole milliseconds; 12.3456 becomes 12345.
     */
    private long getPlaybackPosition() {
        return player != null ? (long) Math.floor((player.getCurrentTime() * 1000)) : 0;
    }

    private long getPlaybackBufferedPosition() {
        return player != null ? (long) Math.floor((player.getBufferedTime() * 1000)) : 0;
    }

    private long getPlaybackDuration() {
        return player != null ? (long) Math.floor(player.getDuration() * 1000) : 0;
    }

    private boolean getIsPlayingAd() {
        return player != null && player.isPlayingAd();
    }

    /**
     * The position sent to the bar is clamped to the duration. The buffered position is returned
     * so updateProgress can pass it to the listener.
     */
    private long updateTimeBar(long positionMs) {
        long bufferedPositionMs = getPlaybackBufferedPosition();
        long durationUs = getPlaybackDuration();
        timeBar.setDuration(durationUs);
        timeBar.setPosition(Math.min(positionMs, durationUs));
        timeBar.setBufferedPosition(bufferedPositionMs);
        return bufferedPositionMs;
    }

    /**
     * Pushes the ad flag to the bar, then refreshes position, buffer and the refresh schedule.
     */
    private void updateTimeline() {
        if (timeBar != null) {
            timeBar.setIsPlayingAd(getIsPlayingAd());
        }
        updateProgress();
    }

    private boolean isViewVisible() {
        return getVisibility() == VISIBLE;
    }

    private void requestPlayPauseFocus() {
        playPauseButton.requestFocus();
    }

    /**
     * Any earlier pending hide is always cancelled first. The deadline is stored even when
     * detached, so onAttachedToWindow can post the remaining time. A timeout of zero or less turns
     * auto-hide off.
     */
    private void hideAfterTimeout() {
        removeCallbacks(hideAction);
        if (showTimeoutMs > 0) {
            hideAtMs = SystemClock.uptimeMillis() + showTimeoutMs;
            if (isAttachedToWindow) {
                postDelayed(hideAction, showTimeoutMs);
            }
        } else {
            hideAtMs = C.TIME_UNSET;
        }
    }

    /**
     * True shows the play icon and false the pause icon; the flag is also kept for onClick.
     */
    private void showPlayPause(boolean playButtonVisibility) {
        isPlayVisible = playButtonVisibility;
        playPauseButton.setImageResource(playButtonVisibility ? playButtonIcon : pauseButtonIcon);
    }

    /**
     * Both times are clamped to the duration; a 65400 ms position against 60000 ms shows "1:00 /
     * 1:00".
     */
    private void updateProgressView(long positionMs) {
        long durationMs = getPlaybackDuration();
        String formatPosition = getStringForTime(formatBuilder, formatter, Math.min(positionMs, durationMs));
        String formatDuration = getStringForTime(formatBuilder, formatter, durationMs);
        progressView.setText(String.format("%s / %s", formatPosition, formatDuration));
    }

    /**
     * While playing, the next refresh is aimed at the next whole second of media time, scaled by
     * speed and clamped. For example, at 12300 ms there are 700 ms to go. If the bar prefers 250,
     * the delay is 250, divided by speed 2 gives 125, and clamping to [200,1000] gives 200. A
     * speed of zero or less uses 1000. When paused but not ended it polls every second, and once
     * ended or without a player the loop stops.
     */
    private void updateProgress() {
        long positionMs = getPlaybackPosition();
        if (!scrubbing) {
            updateProgressView(positionMs);
        }
        long bufferedPosition = updateTimeBar(positionMs);

        // Removing first keeps a single refresh chain however often updateProgress is called.
        removeCallbacks(updateProgressAction);
        if (player != null && player.isPlaying()) {
            long delayMs;
            long timeUntilNextFullSecondMs = 1000 - (positionMs % 1000);
            delayMs = Math.min(timeBar != null ? timeBar.getPreferredUpdateDelay() : MAX_UPDATE_INTERVAL_MS,
                    timeUntilNextFullSecondMs);
            float playbackSpeed = player.getPlaybackRate();

            if (playbackSpeed > 0) {
                delayMs = (long) (delayMs / playbackSpeed);
            } else {
                delayMs = MAX_UPDATE_INTERVAL_MS;
            }
            postDelayed(updateProgressAction, Util.constrainValue(delayMs, timeBarMinUpdateIntervalMs, MAX_UPDATE_INTERVAL_MS));
        } else if (player != null && !player.isEnded()) {
            postDelayed(updateProgressAction, MAX_UPDATE_INTERVAL_MS);
        }
        // The listener still receives the real position while scrubbing, even though the text
        // shows the dragged one.
        ProgressUpdateListener progressUpdateListener = this.progressUpdateListener;
        if (progressUpdateListener != null) {
            progressUpdateListener.onProgressUpdate(positionMs, bufferedPosition);
        }
    }

    /**
     * A whole-number speed is printed without decimals, so 2.0 becomes "2" and 1.25 stays "1.25",
     * before insertion into the speed format string.
     */
    private void updateSpeedView(float playbackSpeed) {
        if (playbackSpeed <= 0) {
            speedView.setText("");
            speedView.setVisibility(GONE);
        } else {
            String speedSt = String.format(getContext().getString(PlayerStrings.bw_speed_fmt), (playbackSpeed - (long) playbackSpeed) == 0 ? String.valueOf((long) playbackSpeed) : String.valueOf(playbackSpeed));
            speedView.setText(speedSt);
            speedView.setVisibility(VISIBLE);
        }
    }

    private boolean shouldShowPause() {
        return player != null && player.isPlaying();
    }

    /**
     * With a sponsor, the HTML-escaped sponsor and title go into a resource string parsed as HTML.
     * Web URLs are linkified, and LinkMovementMethod makes the links tappable. Without one, the
     * title shows a now-playing or listen label, and the movement method is cleared so taps do
     * nothing.
     */
    private void updateTitle(@Nullable String title, @Nullable String sponsor) {
        if (titleView != null) {
            if (sponsor != null) {
                titleView.setClickable(true);
                titleView.setLinksClickable(true);
                String sponsoredBy = getContext().getString(PlayerStrings.bw_audio_sponsored_by,
                        TextUtils.htmlEncode(sponsor),
                        title != null ? TextUtils.htmlEncode(title) : null);
                Spanned sponsoredByHtml = Html.fromHtml(sponsoredBy);
                titleView.setText(sponsoredByHtml);
                Linkify.addLinks(titleView, Linkify.WEB_URLS);
                titleView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                titleView.setClickable(false);
                titleView.setLinksClickable(false);
                String listenToArticle = getContext().getString(PlayerStrings.bw_listen_article);
                titleView.setText(listenToArticle);

                if (player != null && player.isPlaying()) {
                    String nowPlaying = getContext().getString(PlayerStrings.bw_now_playing);
                    titleView.setText(nowPlaying);
                } else {
                    String listenToArticleSt = getContext().getString(PlayerStrings.bw_listen_article);
                    titleView.setText(listenToArticleSt);
                }
                titleView.setMovementMethod(null);
            }
        }
    }

    /**
     * Controls are enabled only when the player reports ready; otherwise the whole view is dimmed
     * to one third opacity.
     */
    private void updateAll() {
        boolean enabled = player != null && player.isReady();
        playPauseButton.setEnabled(enabled);
        playPauseButton.setEnabled(enabled);
        speedView.setEnabled(enabled);
        timeBar.setEnabled(enabled);
        fastForwardView.setEnabled(enabled);
        rewindView.setEnabled(enabled);
        setAlpha(enabled ? 1.0f : 0.33f);

        updatePlayPauseButton();
        // Runs after the enablement above, so the seek bar finally depends on a positive duration,
        // not only on readiness.
        updateNavigation();
        updateTimeline();
        updateTitle(null, null);
        updateSpeedView(getPlaybackSpeed());
    }

    public int getShowTimeoutMs() {
        return this.showTimeoutMs;
    }

    /**
     * A stored deadline resumes with its remaining time, or hides at once if it has already
     * passed. A visible view with no deadline starts a fresh countdown. updateAll then restarts
     * the progress loop that detaching stopped.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttachedToWindow = true;
        if (hideAtMs != C.TIME_UNSET) {
            long delayMs = hideAtMs - SystemClock.uptimeMillis();
            if (delayMs <= 0) {
                hide();
            } else {
                postDelayed(hideAction, delayMs);
            }
        } else if (isViewVisible()) {
            hideAfterTimeout();
        }
        updateAll();
    }

    /**
     * Stops both loops while off screen; hideAtMs is kept so the countdown can resume on reattach.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttachedToWindow = false;
        removeCallbacks(updateProgressAction);
        removeCallbacks(hideAction);
    }

    public void removeVisibilityListener(PlaybackControlView.VisibilityListener listener) {
        visibilityListeners.remove(listener);
    }

    /**
     * Restores the resource default styling, with the background corner radius set to 0, unrounded
     * progress corners and the default play/pause icons.
     */
    public void resetPlayerUi()
    {
        setRoundedProgressCorners(false);
        setBackgroundColour(getColour(PlayerColors.bw_background_colour));
        setTitleTextColour(getColour(PlayerColors.bw_title_text_colour));
        setTitleLinkTextColour(getColour(PlayerColors.bw_title_text_colour));
        setSpeedTextColour(getColour(PlayerColors.bw_speed_text_colour));
        setProgressTextColour(getColour(PlayerColors.bw_progress_text_colour));
        setPlayPauseColour(getColour(PlayerColors.bw_play_button_colour));
        setFastForwardRewindIconColour(getColour( PlayerColors.bw_ff_rewind_icon_colour));
        setBackgroundCornerRadius(0f);
        setProgressHeight(getResources().getDimensionPixelSize(PlayerDimens.bw_progress_height));
        setProgressBackgroundColour(getColour(PlayerColors.bw_progress_background_colour));
        setProgressPlayedColour(getColour(PlayerColors.bw_progress_played_colour));
        setProgressBufferedColour(getColour(PlayerColors.bw_progress_buffered_colour));
        updatePlayPauseIcons(PlayerDrawables.ic_bw_play, PlayerDrawables.ic_bw_pause);
    }

    public void rewind() {
        player.rewind();
    }

    /**
     * Throws ClassCastException if the layout's root background is not a GradientDrawable.
     */
    public void setBackgroundColour(@ColorInt int colour) {
        ((GradientDrawable) playerRoot.getBackground()).setColor(colour);
    }

    /**
     * mutate gives this view its own drawable state before it is set back as the background.
     */
    public void setBackgroundCornerRadius(float cornerRadius) {
        GradientDrawable drawable = ((GradientDrawable) playerRoot.getBackground());
        drawable.setCornerRadius(cornerRadius);
        playerRoot.setBackground(drawable.mutate());
    }

    /**
     * INVISIBLE keeps the icons' layout space, so the other controls do not shift.
     */
    public void setFastForwardRewindDisplayed(boolean isDisplayed) {
        int visibility = isDisplayed ? View.VISIBLE : View.INVISIBLE;
        fastForwardView.setVisibility(visibility);
        rewindView.setVisibility(visibility);
    }

    /**
     * The icons are tinted through a colour filter, not by changing their drawables.
     */
    public void setFastForwardRewindIconColour(@ColorInt int colour) {
        fastForwardView.setColorFilter(colour);
        rewindView.setColorFilter(colour);
    }

    public void setPlayPauseColour(@ColorInt int colour) {
        playPauseButton.setColorFilter(colour);
    }

    /**
     * The progress background colour is drawn as the seek bar's border colour.
     */
    public void setProgressBackgroundColour(@ColorInt int colour) {
        timeBar.setBorderColor(colour);
    }

    public void setProgressBufferedColour(@ColorInt int colour) {
        timeBar.setBufferedColor(colour);
    }

    public void setProgressHeight(int height) {
        timeBar.setBarHeight(height);
    }

    public void setProgressPlayedColour(@ColorInt int colour) {
        timeBar.setPlayedColor(colour);
    }

    public void setProgressTextColour(@ColorInt int colour) {
        progressView.setTextColor(colour);
    }

    public void setProgressUnplayedColour(@ColorInt int colour) {
        timeBar.setUnplayedColor(colour);
    }

    public void setProgressUpdateListener(@Nullable ProgressUpdateListener listener) {
        this.progressUpdateListener = listener;
    }

    public void setRoundedProgressCorners(boolean isRound) {
        timeBar.setRound(isRound);
    }

    public void setSpeedTextColour(@ColorInt int colour) {
        speedView.setTextColor(colour);
    }

    /**
     * Clamped to 16..1000 ms, so 5 becomes 16 and 5000 becomes 1000; it takes effect on the next
     * refresh.
     */
    public void setTimeBarMinUpdateInterval(int timeBarMinUpdateIntervalMs) {
        this.timeBarMinUpdateIntervalMs = Util.constrainValue(timeBarMinUpdateIntervalMs, 16, MAX_UPDATE_INTERVAL_MS);
    }

    public void setTitleLinkTextColour(@ColorInt int colour) {
        titleView.setLinkTextColor(colour);
    }

    public void setTitleTextColour(@ColorInt int colour) {
        titleView.setTextColor(colour);
    }

    /**
     * Called on each updateProgress pass with the position and buffered position in milliseconds.
     */
    @Keep
    public interface ProgressUpdateListener {
        void onProgressUpdate(long position, long bufferedPosition);
    }

    /**
     * Receives VISIBLE from show and GONE from hide.
     */
    @Keep
    public interface VisibilityListener {
        void onVisibilityChange(int visibility);
    }

    /**
     * One instance serves as the player's event listener, the seek bar listener and the play/pause
     * click handler; setPlayer adds and removes this same instance.
     */
    private final class ComponentListener
            implements Player.EventListener,
            TimelineView.TimelineListener,
            View.OnClickListener {
        /**
         * Only the play/pause button acts; the icon flips immediately after the play or pause
         * call.
         */
        @Override
        public void onClick(View v) {
            if (player == null) {
                return;
            }
            if (playPauseButton == v) {
                if (isPlayVisible) {
                    player.play();
                    showPlayPause(false);
                } else {
                    player.pause();
                    showPlayPause(true);
                }
            }
        }

        /**
         * Player state events refresh the button, seek bar enablement, progress and title; they do
         * not change the enabled state that updateAll sets.
         */
        @Override
        public void onEnded() {
            PlaybackControlView.this.updatePlayPauseButton();
            PlaybackControlView.this.updateNavigation();
            PlaybackControlView.this.updateTimeline();
            PlaybackControlView.this.updateTitle(null, null);
        }

        @Override
        public void onPause(float ct, float bt) {
            PlaybackControlView.this.updatePlayPauseButton();
            PlaybackControlView.this.updateNavigation();
            PlaybackControlView.this.updateTimeline();
            PlaybackControlView.this.updateTitle(null, null);
        }

        @Override
        public void onPlay(float ct, float bt, @Nullable String title, @Nullable String authorName) {
            PlaybackControlView.this.updatePlayPauseButton();
            PlaybackControlView.this.updateNavigation();
            PlaybackControlView.this.updateTimeline();
            PlaybackControlView.this.updateTitle(title, authorName);
        }

        @Override
        public void onPrepare() {
            PlaybackControlView.this.updatePlayPauseButton();
            PlaybackControlView.this.updateNavigation();
            PlaybackControlView.this.updateTimeline();
            PlaybackControlView.this.updateTitle(null, null);
        }

        @Override
        public void onScrubMove(@NonNull TimelineView timeBar, long position) {
            PlaybackControlView.this.updateProgressView(position);
        }

        @Override
        public void onScrubStart(@NonNull TimelineView timeBar, long position) {
            PlaybackControlView.this.scrubbing = true;
            PlaybackControlView.this.updateProgressView(position);
        }

        @Override
        public void onScrubStop(@NonNull TimelineView timeBar, long position, boolean canceled) {
            PlaybackControlView.this.scrubbing = false;
            if (!canceled) {
                PlaybackControlView.this.seekToTimeBarPosition(position);
            }
        }

        /**
         * A speed of zero or less hides the label.
         */
        @Override
        public void onPlaybackRate(float speed) {
            PlaybackControlView.this.updateSpeedView(speed);
        }

        /**
         * Re-runs the full refresh so the controls reflect the released player's state.
         */
        @Override
        public void onReleased() {
            updateAll();
        }

        /**
         * Passes this listener as the first argument to PlayerEventNotifier; the progress text is
         * refreshed by the updateProgress loop, not here.
         */
        @Override
        public void onTimeUpdate(float currentTimeSeconds, float durationSeconds) {
            PlayerEventNotifier.notifyTimeUpdate(this, currentTimeSeconds, durationSeconds);
        }
    }
}
