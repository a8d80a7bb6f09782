/*
 * Builds a DaiStreamController together with its DaiVideoStreamPlayer, giving both the same log
 * listener, event buses and playback controller. The player is created first, with an empty
 * callback list. Its constructor subscribes it to the ads session and both buses before the
 * controller exists.
 */
package com.longtailvideo.jwplayer.ima.dai;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;

import eb.AdPlaybackController;

import app.events.FullscreenEventBus;

import events.PlaybackEvent;
import events.PlaylistEvent;

import o9.AdsSessionProvider;

import java.util.ArrayList;
import java.util.List;

public final class DaiStreamControllerFactory {
    public static DaiStreamController create(Context context, Lifecycle lifecycle, AdPlaybackController adPlaybackController, FullscreenEventBus<PlaybackEvent> firstFrameEvents, FullscreenEventBus<PlaylistEvent> playlistEvents, ViewGroup adContainer, AdsSessionProvider adsSession, List<View> overlayViews) {
        DaiStreamController.LogListener logListener = DaiStreamControllerFactory::logMessage;
        DaiVideoStreamPlayer streamPlayer = new DaiVideoStreamPlayer(
                new ArrayList<>(),
                logListener,
                adsSession,
                playlistEvents,
                firstFrameEvents,
                adPlaybackController);

        return new DaiStreamController(context, lifecycle, streamPlayer, logListener, adPlaybackController, firstFrameEvents, playlistEvents, adContainer, overlayViews);
    }
    private static void logMessage(String message) {
    }
}
