/*
 * Offers one static method for each Player.EventListener callback, taking the listener first and
 * that callback's values after it; because the bodies are empty, the listener is never touched, so
 * null is accepted.
 */
package io.quasarel.player;

import androidx.annotation.Nullable;

// No-op handlers matching the Player.EventListener callbacks.
public final class PlayerEventNotifier {
    public static void notifyTimeUpdate(Player.EventListener listener, float currentTime, float duration) {
    }

    public static void notifyPrepare(Player.EventListener listener) {
    }

    public static void notifyReleased(Player.EventListener listener) {
    }

    public static void notifyPause(Player.EventListener listener, float currentTime, float duration) {
    }

    /**
     * voice corresponds to the voiceId argument of EventListener.onPlay.
     */
    public static void notifyPlay(Player.EventListener listener, float currentTime, float duration, @Nullable String lang, @Nullable String voice) {
    }

    public static void notifyEnded(Player.EventListener listener) {
    }

    public static void notifyPlaybackRate(Player.EventListener listener, float playbackRate) {
    }
}
