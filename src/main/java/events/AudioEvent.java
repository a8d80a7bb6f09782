/*
 * Gives the two audio-track events, the track list and a change of track, their string names and
 * listener interface classes; the constructor stores each pair once and the PlayerEvent getters
 * return it unchanged.
 */
package events;

import core.EventListener;

import listeners.AudioTracksListener;
import listeners.AudioTrackChangedListener;

public enum AudioEvent
    implements PlayerEvent
{
    AUDIO_TRACKS("audioTracks", AudioTracksListener.class),
    AUDIO_TRACK_CHANGED("audioTrackChanged", AudioTrackChangedListener.class);

    private Class<? extends EventListener> handlerClass;
    private String eventName;

    AudioEvent(String eventName, Class<? extends EventListener> handlerClass)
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
