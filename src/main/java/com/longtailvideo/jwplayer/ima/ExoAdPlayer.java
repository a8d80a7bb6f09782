/*
 * Plays ads through the VideoAdPlayer interface by creating a player from the factory for each ad
 * URL and turning its state changes into ad callbacks. loadAd resolves the URL and starts loading
 * with active cleared, so the load itself reports nothing. playAd sets active and starts playback
 * through resume, and onStateChanged then reports play, resume, pause or end, running a
 * PositionWorker only while playing. The active flag gates every callback except progress reports.
 * stopPlayback resets the URL, position and duration so the next load starts fresh.
 */
package com.longtailvideo.jwplayer.ima;

import player2.PlayerListenerHandle;
import player2.PlayerWrapper;

import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.Lifecycle;

import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import ads.reporting.ImaAdEventReporter;
import logging2.AdPlaybackController;
import player.listeners.PlayerEventListener;

import java.util.ArrayList;
import java.util.List;

import tracking.PositionWorker;

import adplayer.AdEvents;
import adplayer.Releasable;
import adplayer.UrlResolver;

public class ExoAdPlayer implements VideoAdPlayer, Releasable, PlayerEventListener {

    private AdEvents adEvents;
    private final PlayerListenerHandle playerFactory;
    private final UrlResolver urlResolver;
    private final AdPlaybackController volumeSource;
    public ImaAdEventReporter host;
    private PositionWorker positionWorker;
    private PlayerWrapper mediaPlayer;
    /**
     * Callbacks are notified in the order they were added. Adding the same one twice makes it fire
     * twice.
     */
    private final List<VideoAdPlayerCallback> callbacks = new ArrayList<>(1);
    private final PrivateLifecycleObserverIvp lifecycleObserver;
    private String currentUrl;
    private AdMediaInfo currentAd;
    /**
     * -1 until getAdProgress samples the player. It is passed as the start position whenever a
     * player is created.
     */
    private long positionMs = -1L;
    private long durationMs = -1L;
    /**
     * True when the loaded URL differs from the previous one, so the first ready-and-playing state
     * reports onPlay instead of onResume.
     */
    private boolean firstPlay = false;
    /**
     * Package-visible so the lifecycle observer can decide whether to resume on ON_RESUME.
     */
    boolean active;

    public ExoAdPlayer(Lifecycle lifecycle, PlayerListenerHandle playerFactory, AdPlaybackController volumeSource, AdEvents adEvents, UrlResolver urlResolver) {

        this.volumeSource = volumeSource;
        this.playerFactory = playerFactory;
        this.adEvents = adEvents;
        this.urlResolver = urlResolver;

        lifecycleObserver = new PrivateLifecycleObserverIvp(lifecycle, this);
    }

    private void startAd(String url) {
        currentUrl = url;
        active = true;
        if (playerFactory.getPlayer() != null) {
            // Any existing main player is muted before the ad player is created from the same
            // factory.
            playerFactory.setMuted(true);
        }
        mediaPlayer = playerFactory.createPlayer(currentUrl, false, positionMs, false, -1, null, 1.0f, null, false);
        if (mediaPlayer != null) {
            // A true isViewable result sets volume 0.0 and reports 0; false sets 1.0 and reports
            // 100. The report reaches callbacks only if active.
            setMuted(volumeSource.isViewable());
            mediaPlayer.getAnalyticsController().addEventListener(this);
        }
    }

    private void setMuted(boolean muted) {
        this.mediaPlayer.setVolume(muted ? 0.0f : 1.0f);
        int volume = muted ? 0 : 100;
        if (active) {
            for (VideoAdPlayerCallback c : callbacks) {
                c.onVolumeChanged(currentAd, volume);
            }
        }
    }

    private void notifyPaused() {
        if (active) {
            for (VideoAdPlayerCallback c : callbacks) {
                c.onPause(currentAd);
            }
        }
    }

    private void notifyEnded() {
        if (active) {
            for (VideoAdPlayerCallback c : callbacks) {
                c.onEnded(currentAd);
            }
        }
    }

    private void cancelPositionTimer() {
        if (positionWorker != null) {
            positionWorker.cancel();
            positionWorker = null;
        }
    }

    public final void resume() {
        active = true;
        // A player is recreated from the last URL only when none exists, for example after the
        // lifecycle resumes.
        if (mediaPlayer == null) {
            startAd(currentUrl);
        }
        if (mediaPlayer != null) {
            mediaPlayer.setPlayWhenReady(true);
        }
    }

    public final void stopPlayback() {
        cancelPositionTimer();

        if (mediaPlayer != null) {
            // The reference is dropped only if the factory still holds this ad's player; otherwise
            // mediaPlayer keeps pointing at it.
            if (playerFactory.getPlayer() == mediaPlayer) {
                playerFactory.setMuted(true);
                mediaPlayer = null;
            }
        }
        positionMs = -1;
        durationMs = -1;
        active = false;
        currentUrl = null;
    }

    @Override
    public VideoProgressUpdate getAdProgress() {
        VideoProgressUpdate result;
        // A duration of -1 means the length is not known yet, so NOT_READY is returned. Callbacks
        // receive the result in every case, active or not.
        if (!active || mediaPlayer == null || mediaPlayer.getDuration() == -1) {
            result = VideoProgressUpdate.VIDEO_TIME_NOT_READY;
        } else {
            positionMs = mediaPlayer.getCurrentPosition();
            durationMs = mediaPlayer.getDuration();
            result = new VideoProgressUpdate(positionMs, durationMs);
        }
        for (VideoAdPlayerCallback c : callbacks) {
            c.onAdProgress(currentAd, result);
        }
        return result;
    }

    @Override
    public final void onStateChanged(boolean playWhenReady, int state) {
        // States 2 and 4 stop the position worker, and 4 also reports the end. In state 3
        // playWhenReady chooses between the play and pause paths.
        switch (state) {
            case 2:
                cancelPositionTimer();
                break;
            case 3:
                // ready: playing while playWhenReady is set, paused otherwise
                if (playWhenReady) {
                    if (firstPlay) {
                        firstPlay = false;
                        if (active) {
                            for (VideoAdPlayerCallback c : callbacks) {
                                c.onPlay(currentAd);
                            }
                            volumeSource.pause();
                        }
                    } else {
                        if (active) {
                            for (VideoAdPlayerCallback c : callbacks) {
                                c.onResume(currentAd);
                            }
                        }
                    }
                    // Cancelling sets the worker to null, so each return to playing creates a new
                    // worker bound to the current player.
                    if (positionWorker == null) {
                        Log.e("IMADBG", "creating position worker with mMediaPlayer = " + mediaPlayer);
                        positionWorker = new PositionWorker(mediaPlayer, host);
                    }
                    positionWorker.start();
                } else {
                    notifyPaused();
                    cancelPositionTimer();
                }
                break;
            case 4:
                cancelPositionTimer();
                notifyEnded();
                break;
            default:
                break;
        }
    }

    @Override
    public void loadAd(AdMediaInfo adMediaInfo, AdPodInfo adPodInfo) {
        String url = adMediaInfo.getUrl();

        url = urlResolver.resolve(url);
        currentAd = adMediaInfo;

        active = false;
        // stopPlayback nulls currentUrl, so after a stop any load counts as a first play. Loading
        // the same URL without a stop does not.
        firstPlay = !url.equals(currentUrl);

        startAd(url);
    }

    @Override
    public void pauseAd(AdMediaInfo adMediaInfo) {
        currentAd = adMediaInfo;
        if (mediaPlayer != null) {
            // Pausing applies only when the factory's session id equals the current ad URL;
            // otherwise the call just records the ad.
            boolean isActive = currentUrl != null && TextUtils.equals(currentUrl, playerFactory.getSessionId());
            if (isActive) {
                mediaPlayer.setPlayWhenReady(false);
            }
        }
    }

    @Override
    public void playAd(AdMediaInfo adMediaInfo) {
        active = true;
        currentAd = adMediaInfo;
        resume();
        // The ad-start notice is sent after playback has been requested through resume.
        adEvents.notifyAdStarted(this);
    }

    @Override
    public void release() {
        // Unlike stopAd, release also forgets the current ad and clears firstPlay before resetting
        // playback.
        currentAd = null;
        firstPlay = false;
        stopPlayback();
    }

    @Override
    public void stopAd(AdMediaInfo adMediaInfo) {
        currentAd = adMediaInfo;
        stopPlayback();
    }

    @Override
    public final void dispose() {
        release();
    }


    @Override
    public void addCallback(VideoAdPlayerCallback adPlayerCallback) {
        callbacks.add(adPlayerCallback);
    }

    @Override
    public final void onVideoSizeChanged(int i, int i1, int i2, float v) {
        // do nothing
    }

    @Override
    public final void onRenderedFirstFrame() {
        // do nothing
    }

    @Override
    public int getVolume() {
        float vol = mediaPlayer != null ? mediaPlayer.getVolume() : 0.0f;
        // Example: a player volume of 0.5 gives 50; with no player the result is 0.
        return (int) (vol * 100);
    }

    @Override
    public void removeCallback(VideoAdPlayerCallback adPlayerCallback) {
        callbacks.remove(adPlayerCallback);
    }
}
