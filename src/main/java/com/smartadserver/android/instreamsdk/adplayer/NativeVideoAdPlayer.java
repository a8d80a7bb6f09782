package com.smartadserver.android.instreamsdk.adplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import app.core.AdSdk;
import logging.Logger;
import media.CreativeMediaURIProvider;
import resources.Layouts;

/**
 * ExoPlayer-backed player. State changes are synchronized on this instance, and the player is
 * stopped and polled on the main thread.
 */
public class NativeVideoAdPlayer extends FrameLayout implements AdPlayer {

    private final static String TAG = NativeVideoAdPlayer.class.getSimpleName();

    PlayerView playerView;

    @Nullable
    SimpleExoPlayer exoPlayer;

    /**
     * A timer to monitor the video playback position.
     */
    private Timer progressTimer;

    /**
     * The monitor that detects if video playback is stuck. This triggers an error event on timeout.
     */
    private ProgressMonitorTask progressMonitor;

    /**
     * A provider to get a working video URI from video media.
     */
    @Nullable
    private CreativeMediaURIProvider creativeMediaURIProvider;

    /**
     * The duration of the ad.
     */
    private long duration = -1;

    /**
     * The position inside the ad from which new events are dispatched.
     */
    long eventStartTime = -1;

    /**
     * Indicates if a video is loaded.
     */
    private boolean loaded = false;

    /**
     * Indicates if a video playback has started.
     */
    private boolean started = false;

    /**
     * Indicates if a video playback has completed.
     */
    private boolean completed = false;

    @NonNull
    private final Set<PlaybackEvent.PlaybackEventListener> listeners = new HashSet<>();

    /**
     * The object locking the read/write access to <code>creativeMediaURIProvider</code>
     */
    private Object providerLock = new Object();

    /**
     * Enable or not the ad break autoplay.
     */
    private boolean enableAdBreakAutoplay = true;

    /**
     * Volume saved at mute time; -1 means not muted. Any value >= 0 means muted and holds the
     * level to restore.
     */
    float savedVolume = -1;

    /**
     * The object locking the progress monitor use.
     */
    private Object progressLock = new Object();

    public NativeVideoAdPlayer(@NonNull Context context) {
        super(context);
        init(context);
    }

    private void dispatchEvent(@NonNull PlaybackEvent event) {
        for(PlaybackEvent.PlaybackEventListener listener : listeners) {
            listener.onPlaybackEvent(event);
        }
    }

    private void init(@NonNull Context context) {

        // Inflated with a null parent, so the layout root's params are dropped; addView below
        // supplies them.
        playerView = (PlayerView) LayoutInflater.from(context).inflate(Layouts.svs_exo_player_view, null);

        // disable controller
        playerView.setUseController(false);

        // add the player view to this view, with a zero height
        addView(playerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

        // create the player
        exoPlayer = new SimpleExoPlayer.Builder(getContext()).build();

        playerView.setPlayer(exoPlayer);

        // register our event listener
        exoPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlayerError(@NonNull PlaybackException error) {
                dispatchEvent(new PlaybackEvent(2, null, eventStartTime, getCurrentPosition()));
                reset(false);
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int state) {
                Logger.getSharedInstance().logDebug(TAG, "Exoplayer onPlayerStateChanged: playWhenReady:" + playWhenReady + " playbackState:" + state);
            }
        });

        // One timer thread runs every progress monitor. After reset(true) cancels it, it cannot
        // schedule again, and the catch in setMonitorProgressEnabled absorbs the resulting
        // exception.
        progressTimer = new Timer("SVSNativeVideoAdPlayer progress timer");
    }

    /**
     * Idempotent: enabling twice keeps one task, and disabling with no task does nothing. Uses
     * progressLock, not the instance lock held by reset.
     */
    private void setMonitorProgressEnabled(boolean enabled) {
        synchronized (progressLock) {
            if (progressMonitor != null && !enabled) {
                progressMonitor.cancel();
                progressMonitor = null;
            } else if (progressMonitor == null && enabled) {
                progressMonitor = new ProgressMonitorTask();

                try {
                    // First check after 250 ms, then every 250 ms. The 3 s stall threshold is
                    // therefore about 12 unchanged checks.
                    progressTimer.scheduleAtFixedRate(progressMonitor, 250, 250);
                } catch (Exception ignored) {
                    // timer was already canceled.
                }
            }
        }
    }

    /**
     * Flags and the monitor are cleared at once on the calling thread, but the player is stopped
     * later on the main thread. With release true, neither the player nor the timer can be used
     * again.
     */
    public synchronized void reset(boolean release) {
        Logger.getSharedInstance().logDebug(TAG, "Exoplayer reset");
        setMonitorProgressEnabled(false);
        started = false;
        completed = false;

        // stop (and optionally release) the player on the main thread
        AdSdk.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Locks again because this runs after reset has returned and given up the lock.
                synchronized(NativeVideoAdPlayer.this) {
                    if (exoPlayer != null) {
                        exoPlayer.setPlayWhenReady(false);
                        exoPlayer.stop();

                        if (release) {
                            exoPlayer.release();
                            exoPlayer = null;
                            progressTimer.cancel();
                        }
                    }
                }
            }
        });
    }

    @Override
    public long getCurrentPosition() {
        // -1 after release.
        return (exoPlayer != null) ? exoPlayer.getCurrentPosition() : -1;
    }

    @Override
    public float getVolumeLevel() {
        return (exoPlayer != null) ? exoPlayer.getVolume() : 0.0f;
    }

    /**
     * Sets the creative media URI provider of this video player.
     */
    public void setCreativeMediaURIProvider(CreativeMediaURIProvider mediaURIProvider) {
        synchronized(providerLock) {
            this.creativeMediaURIProvider = mediaURIProvider;
        }
    }

    @Override
    public synchronized void setMuted(boolean value) {
        if (exoPlayer != null) {
            // mute
            if (savedVolume == -1f && value) {
                savedVolume = exoPlayer.getVolume();
                exoPlayer.setVolume(0.0f);
            }
            // unmute
            else if (savedVolume >= 0f && !value) {
                exoPlayer.setVolume(savedVolume);
                savedVolume = -1;
            }
        }
    }

    @Override
    public synchronized void setVolumeLevel(float value) {
        // player is muted, store the value for later unmute
        if (savedVolume >= 0f) {
            savedVolume = value;
        }
        // player is not muted
        else if (exoPlayer != null) {
            exoPlayer.setVolume(value);
        }
    }

    public float getPlayerHeight() {
        return this.getHeight();
    }

    public float getPlayerWidth() {
        return this.getWidth();
    }

    @Override
    public long getTotalTime() {
        return duration;
    }

    public void setEnableAdBreakAutoplay(boolean value) {
        this.enableAdBreakAutoplay = value;
    }

    public void setVideoTrackingEventListener(@Nullable AdPlayer.VideoTrackingListener listener) {
    }

    /**
     * Runs on the timer thread every 250 ms and hands each check to the main thread, where the
     * player is read under the instance lock.
     */
    private class ProgressMonitorTask extends TimerTask {

        // the last observed playback position
        long lastPosition = -1;

        /// last time when `lastPosition`changed
        long lastPositionChangeTime = -1;

        // indicates if this task dispatched a stall start event
        // used to know if we must send a stall end event to exit the stalled state
        boolean adBreakStartSent = false;

        // indicates if a stall timeout has been reported
        boolean stallReported = false;

        /**
         * Checked in the posted runnable because a check already queued on the main thread still
         * runs after cancel.
         */
        boolean cancelled = false;

        @Override
        public boolean cancel() {
            cancelled = true;
            return super.cancel();
        }

        @Override
        public void run() {

            AdSdk.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    synchronized (NativeVideoAdPlayer.this) {

                        ProgressMonitorTask task = ProgressMonitorTask.this;

                        // the task may have been cancelled or the player released meanwhile
                        if (exoPlayer != null) {
                            if (task.cancelled || exoPlayer == null) {
                                return;
                            }

                            final long currentPosition = exoPlayer.getCurrentPosition();

                            // if the position has not changed since last check
                            if (currentPosition == task.lastPosition) {
                                // lastPosition starts at -1, so the first check takes the else
                                // branch and sets the change time before it is used here.
                                final long timeSinceLastMove = System.currentTimeMillis() - task.lastPositionChangeTime;

                                // A stall start is sent after 3 s without movement, and only once
                                // until the position moves again.
                                if (timeSinceLastMove > 3000) {
                                    if (!task.adBreakStartSent) {
                                        // stall start not sent yet
                                        task.adBreakStartSent = true;
                                        dispatchEvent(new PlaybackEvent(5, null, eventStartTime, currentPosition));
                                    }

                                    // stalling for more than 30 seconds --> timeout
                                    if (timeSinceLastMove > 30000) {
                                        // The timeout is reported once per task after 30 s.
                                        // reset(false) then cancels this task and stops the player
                                        // without releasing it.
                                        if (!task.stallReported) {
                                            task.stallReported = true;
                                            dispatchEvent(new PlaybackEvent(2, null, eventStartTime, currentPosition));
                                            reset(false);
                                        }
                                    }
                                }
                            } else {
                                // reset the stall since last progress position change
                                task.lastPositionChangeTime = System.currentTimeMillis();

                                // A stall end is sent only after a stall start, so each start gets
                                // exactly one end.
                                if (task.adBreakStartSent) {
                                    // send a stall stop event
                                    task.adBreakStartSent = false;
                                    dispatchEvent(new PlaybackEvent(6, null, eventStartTime, currentPosition));
                                }
                                // progress event
                                dispatchEvent(new PlaybackEvent(7, null, eventStartTime, currentPosition));
                            }

                            // save the position for next check
                            task.lastPosition = currentPosition;
                        }
                    }
                }
            });
        }
    }
}
