/*
 * Rewrites quality-list events before they reach the listeners. Each rendition whose frame rate is
 * unset gets a frame rate taken from the track index that bitrateSelector looks up by bitrate.
 */
package player.bridge;

import android.os.Handler;
import android.webkit.WebView;

import app.events.EventDispatcher;

import app.playback.events.EventParser;

import event.PlayerEvent;
import event.QualityListEvent;

import events.LevelsEvent;

import player2.TrackIndexMapper;

import video.VideoQuality;

public final class QualityBridge extends PlayerBridge {
    /**
     * Assigned from outside after construction; while it is null, quality lists pass through
     * unchanged.
     */
    public TrackIndexMapper bitrateSelector;

    @Override
    protected final void dispatchEvent(Enum eventName, PlayerEvent playerEvent) {
        LevelsEvent levelsEvent = (LevelsEvent) eventName;
        if (playerEvent instanceof QualityListEvent && bitrateSelector != null) {
            QualityListEvent listEvent = (QualityListEvent) playerEvent;
            for (int i = 0; i < listEvent.getSources().size(); i++) {
                VideoQuality rendition = listEvent.getSources().get(i);
                // VideoQuality is immutable, so a copy is built with setFrameRate(index) and
                // stored back at the same position in the list returned by getSources. Example: a
                // rendition with bitrate 1500000 and frame rate -1 gets the frame rate
                // getTrackIndex(1500000).
                if (rendition.getFrameRate() == -1) {
                    int index = bitrateSelector.getTrackIndex(rendition.getBitrate());
                    VideoQuality fixedRendition = new VideoQuality.Builder(rendition)
                            .setFrameRate(index)
                            .build();
                    listEvent.getSources().set(i, fixedRendition);
                }
            }
        }

        super.dispatchEvent(levelsEvent, playerEvent);
    }

    public QualityBridge(Handler callbackHandler,
                        Handler uiHandler,
                        WebView view,
                        String interfaceName,
                        EventParser<LevelsEvent> eventFactory,
                        EventDispatcher<LevelsEvent>[] listeners) {
        super(callbackHandler, uiHandler, view, interfaceName, LevelsEvent.class, eventFactory, listeners);
    }
}
