/*
 * Maps the core playback events, from play, pause and buffering through completion, errors,
 * warnings and rate changes, to their string names and listener interface classes; each pair is
 * stored once at construction and returned unchanged by the getters.
 */
package events;

import core.EventListener;

import listeners.BufferListener;
import listeners.CompleteListener;
import listeners.ErrorListener;
import listeners.FirstFrameListener;
import listeners.IdleListener;
import listeners.PauseListener;
import listeners.PlayListener;
import listeners.PlaybackRateChangedListener;
import listeners.WarningListener;

public enum PlaybackEvent
    implements PlayerEvent
{
    /**
     * The name "play" is also used by PlaybackStateEvent.PLAY with a different handler class, so
     * the name alone does not pick this constant.
     */
    PLAY("play", PlayListener.class),
    PAUSE("pause", PauseListener.class),
    BUFFER("buffer", BufferListener.class),
    IDLE("idle", IdleListener.class),
    COMPLETE("complete", CompleteListener.class),
    FIRST_FRAME("firstFrame", FirstFrameListener.class),
    ERROR("error", ErrorListener.class),
    WARNING("warning", WarningListener.class),
    PLAYBACK_RATE_CHANGED("playbackRateChanged", PlaybackRateChangedListener.class);


    private Class<? extends EventListener> handlerClass;
    private String eventName;

    PlaybackEvent(String eventName, Class<? extends EventListener> handlerClass)
    {
        this.eventName = eventName;
        this.handlerClass = handlerClass;
    }

    @Override
    public final String getEventName()
    {
        return this.eventName;
    }

    @Override
    public final Class<? extends EventListener> getHandlerClass()
    {
        return this.handlerClass;
    }
}
