/*
 * Adapts the app's player to the IMA VideoStreamPlayer interface used by the DAI stream manager.
 * The SDK calls loadUrl with the stream URL, which is passed to script through the pending
 * callback. The SDK also polls getContentProgress and calls pause, resume and seek, which are
 * forwarded to the AdPlaybackController. ID3 and emsg text from onMetadata goes to the registered
 * callbacks. The player reference arrives through onPlayerHolderReady and onPlayerReady, and
 * contentPlaying, toggled by content resume and complete events, gates whether progress is
 * reported.
 */
package com.longtailvideo.jwplayer.ima.dai;

import ac.PlayerListenerHandle;
import ac.PlayerWrapper;

import android.net.Uri;

import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.ads.interactivemedia.v3.api.player.VideoStreamPlayer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.metadata.emsg.EventMessage;
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame;

import ea.ContentCompleteEvent;
import ea.ContentResumeEvent;

import eb.AdPlaybackController;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import fa.ContentCompleteListener;
import fa.PlaybackStateListener;

import app.events.FullscreenEventBus;

import events.PlaybackEvent;
import events.PlaylistEvent;

import java.util.HashMap;
import java.util.List;

import mb.PlayerHolder;

import o9.AdsSessionProvider;

import player.listeners.TracksListener;

import media.mime.UriMimeTypes;

public final class DaiVideoStreamPlayer implements VideoStreamPlayer, MetadataOutput, AdsSessionProvider.AdsSessionListener, PlaybackStateListener, ContentCompleteListener, TracksListener {
    PlayerWrapper playerWrapper;
    PlayerListenerHandle playerHolder;

    /**
     * Filled by the SDK through addCallback; every entry receives each piece of user text found by
     * onMetadata.
     */
    private List<VideoStreamPlayerCallback> callbacks;
    private Timeline.Period period = new Timeline.Period();
    /**
     * Compared with C.TYPE_HLS in getContentProgress; only loadUrl replaces this initial value.
     */
    private int streamFormat = 3;
    /**
     * Progress stays VIDEO_TIME_NOT_READY until a content resume event sets this.
     */
    private boolean contentPlaying = false;

    final AdsSessionProvider adsSession;
    private AdPlaybackController playbackControl;

    private DaiStreamController.LogListener logListener;

    /**
     * Set by the bridge for each request. loadUrl answers it once, with primary true, then clears
     * it so later loads do not call script again.
     */
    DaiStreamController.StreamResultListener pendingCallback;

    private void log(String message) {
        if (logListener != null) {
            logListener.onMessage(message);
        }
    }
    public DaiVideoStreamPlayer(
            List<VideoStreamPlayerCallback> callbacks,
            DaiStreamController.LogListener logListener,
            AdsSessionProvider adsSession,
            FullscreenEventBus<PlaylistEvent> playlistBus,
            FullscreenEventBus<PlaybackEvent> playbackBus,
            AdPlaybackController playbackControl) {
        this.callbacks = callbacks;
        this.adsSession = adsSession;
        this.playbackControl = playbackControl;
        this.logListener = logListener;

        // Subscribes at construction, so player, playlist and play events can arrive before the
        // controller is built.
        adsSession.addListener(this);
        playlistBus.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        playbackBus.addListener(PlaybackEvent.PLAY, this);
    }

    @Override
    public final void addCallback(VideoStreamPlayerCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public final VideoProgressUpdate getContentProgress() {
        // Without a player or while content is not playing, the SDK gets VIDEO_TIME_NOT_READY.
        if (playerWrapper != null && contentPlaying) {
            long position = playerWrapper.getCurrentPosition();

            // For HLS streams, report the position relative to the current period.
            if (streamFormat == C.TYPE_HLS) {
                position = playerWrapper.getCurrentPosition();
                Timeline timeline = playerWrapper.getCurrentTimeline();
                if (!timeline.isEmpty()) {
                    // The period's window offset is subtracted: a position of 60000 ms with an
                    // offset of 5000 ms is reported as 55000 ms. An empty timeline leaves the raw
                    // position.
                    position -= timeline.getPeriod(playerWrapper.getCurrentPeriodIndex(), period).getPositionInWindowMs();
                }
            }

            return new VideoProgressUpdate(position, playerWrapper.getDuration());
        }
        return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
    }

    @Override
    public final int getVolume() {
        // Volume is always reported as 100.
        return 100;
    }

    @Override
    public final void onAdBreakEnded() {
        log("Ad Break Ended\n");
    }

    @Override
    public final void onAdBreakStarted() {
        log("Ad Break Started\n");
    }

    @Override
    public final void onAdPeriodEnded() {
        log("Ad Period Ended\n");
    }

    @Override
    public final void onAdPeriodStarted() {
        log("Ad Period Started\n");
    }

    @Override
    public final void pause() {
        playbackControl.pause();
    }

    @Override
    public final void onPlayerHolderReady(PlayerHolder holder) {
        // Keeps the listener handle so resume can restart playback through it.
        playerHolder = holder.getListenerHandle();
        playerHolder.addListener(this);
    }

    @Override
    public final void onPlayerReady(PlayerWrapper playerWrapper) {
        playerWrapper.addListener(this);
        // Stored after registering as a listener; getContentProgress reports nothing until this is
        // set.
        this.playerWrapper = playerWrapper;
    }

    @Override
    public final void onContentComplete(ContentCompleteEvent contentCompleteEvent) {
        contentPlaying = false;
    }

    @Override
    public final void onContentResume(ContentResumeEvent contentResumeEvent) {
        contentPlaying = true;
    }

    @Override
    public final void loadUrl(String url, List<HashMap<String, String>> captionSources) {
        if (pendingCallback != null) {
            Uri uri = Uri.parse(url);
            // The stream type is derived from the URL's MIME type and used for the HLS check in
            // getContentProgress. Without a pending callback, the URL is ignored and streamFormat
            // is left unchanged.
            streamFormat = UriMimeTypes.getStreamType(UriMimeTypes.getMimeType(uri));
            pendingCallback.onStreamResult(new StreamUrlResult(url, true));
            pendingCallback = null;
        }
    }

    @Override
    public final void removeCallback(VideoStreamPlayerCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    @SuppressFBWarnings(justification = "Code is copied directly from Google's example implementation", value = "DM_DEFAULT_ENCODING")
    public final void onMetadata(Metadata metadata) {
        // Each TXXX ID3 frame value goes to every callback. Each emsg payload is decoded with the
        // platform default charset and passed on the same way. Other entry types are ignored.
        for (int i = 0; i < metadata.length(); i++) {
            Metadata.Entry entry = metadata.get(i);
            if (entry instanceof TextInformationFrame) {
                TextInformationFrame txxxFrame = (TextInformationFrame) entry;

                // Pass on text if this is a valid ID3 text track.
                if ("TXXX".equals(txxxFrame.id)) {
                    for (VideoStreamPlayerCallback callback : callbacks) {
                        callback.onUserTextReceived(txxxFrame.value);
                    }
                }
            } else if (entry instanceof EventMessage) {
                // Pass on text if this is a valid DASH emsg tag.
                EventMessage eventMessage = (EventMessage) entry;
                String eventString = new String(eventMessage.messageData);
                for (VideoStreamPlayerCallback callback : callbacks) {
                    callback.onUserTextReceived(eventString);
                }
            }
        }
    }

    @Override
    public final void resume() {
        playbackControl.play();
        // Also resumes through the listener handle, but only once onPlayerHolderReady has supplied
        // one.
        if (playerHolder != null) {
            playerHolder.resume();
        }
    }

    @Override
    public final void seek(long mediaTime) {
        playbackControl.seek(mediaTime);
        log("seek");
    }
}
