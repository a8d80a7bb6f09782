/*
 * Maps the captions events, the caption list and a change of caption track, to their string names
 * and listener interface classes, stored at construction and returned unchanged by the getters.
 */
package events;

import core.EventListener;

import listeners.CaptionsChangedListener;
import listeners.CaptionsListListener;

public enum CaptionsEvent
    implements PlayerEvent
{
    CAPTIONS_LIST("captionsList", CaptionsListListener.class),
    CAPTIONS_CHANGED("captionsChanged", CaptionsChangedListener.class);

    private Class<? extends EventListener> handlerClass;
    private String eventName;

    CaptionsEvent(String eventName, Class<? extends EventListener> handlerClass)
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
