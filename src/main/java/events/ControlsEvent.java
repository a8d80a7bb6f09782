/*
 * Maps the controls, display click and control bar visibility events to their string names and
 * listener interface classes. Each constant keeps the pair it was built with, and the PlayerEvent
 * getters return it unchanged.
 */
package events;

import core.EventListener;

import listeners.ControlbarVisibilityListener;
import listeners.ControlsListener;
import listeners.DisplayClickListener;

public enum ControlsEvent
    implements PlayerEvent
{
    CONTROLS("controls", ControlsListener.class),
    DISPLAY_CLICK("displayClick", DisplayClickListener.class),
    CONTROLBAR_VISIBILITY("controlbarVisibility", ControlbarVisibilityListener.class);

    private Class<? extends EventListener> handlerClass;
    private String eventName;

    ControlsEvent(String eventName, Class<? extends EventListener> handlerClass)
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
