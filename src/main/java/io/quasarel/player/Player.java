package io.quasarel.player;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * To get an instance of {@link Player} class, use {@link PlayerBuilder}.
 *
 * <p>NOTE: at least one of the parameters of the podcast should be provided for {@link PlayerBuilder#build()} method.</p>
 *
 */
@Keep
public interface Player {

    /**
     * Callbacks carry times as float values. lang and voiceId in onPlay may be null, so
     * implementations must handle a missing language or voice.
     */
    @Keep
    interface EventListener {
        void onTimeUpdate(float currentTime, float duration);
        void onPrepare();
        void onReleased();
        void onPause(float currentTime, float duration);
        void onPlay(float currentTime, float duration, @Nullable String lang, @Nullable String voiceId);
        void onPlaybackRate(float playbackRate);
        void onEnded();
    }

    void play();

    void pause();

    void setPlaybackRate(float playbackRate);

    float getPlaybackRate();

    void rewind();

    void fastForward();

    float getBufferedTime();

    float getRemainingTime();

    boolean isPlaying();

    boolean isPaused();

    boolean isEnded();

    boolean isReady();

    void release();

    float getCurrentTime();

    float getDuration();

    boolean isPlayingAd();

    boolean isPrepared();

    void addListener(EventListener listener);

    void removeListener(EventListener listener);

    /**
     * Takes milliseconds, while the float getters and callbacks report times in their own unit;
     * convert before comparing the two.
     */
    boolean seekTo(long timeMilliseconds);

    PlayerException getPlayerError();

    /**
     * Returns null when no result string is available; the language argument itself must not be
     * null.
     */
    @Nullable String changeLang(@NonNull String language);
}
