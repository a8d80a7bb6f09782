/*
 * Maps quality-level events, the level list, a level change and a visual quality report, to their
 * string names and listener interface classes, stored once per constant and returned by the
 * getters.
 */
package events;

import core.EventListener;

import listeners.LevelsChangedListener;
import listeners.LevelsListener;
import listeners.VisualQualityListener;

public enum LevelsEvent
    implements PlayerEvent
{
    LEVELS("levels", LevelsListener.class),
    LEVELS_CHANGED("levelsChanged", LevelsChangedListener.class),
    VISUAL_QUALITY("visualQuality", VisualQualityListener.class);

    private Class<? extends EventListener> handlerClass;
    private String eventName;

    LevelsEvent(String eventName, Class<? extends EventListener> handlerClass)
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
