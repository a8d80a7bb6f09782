/*
 * Pairs each ad-related player event with the string name that identifies it and the listener
 * interface class that handles it, both read through the PlayerEvent accessors. Every constant is
 * fixed data: the constructor stores the two values once and the getters return them unchanged, so
 * callers can turn a constant into a name or a handler type without further state. Besides the ad
 * names, the set also holds beforePlay and beforeComplete.
 */
package events;

import core.EventListener;

import listeners.AdBreakStartListener;
import listeners.AdBreakEndListener;
import listeners.AdBreakIgnoredListener;
import listeners.AdClickListener;
import listeners.AdCompanionsListener;
import listeners.AdCompleteListener;
import listeners.AdErrorListener;
import listeners.AdWarningListener;
import listeners.AdImpressionListener;
import listeners.AdMetaListener;
import listeners.AdPauseListener;
import listeners.AdPlayListener;
import listeners.AdRequestListener;
import listeners.AdScheduleListener;
import listeners.AdSkippedListener;
import listeners.AdStartedListener;
import listeners.AdTimeListener;
import listeners.BeforePlayListener;
import listeners.BeforeCompleteListener;
import listeners.AdViewableImpressionListener;

public enum AdEvent2
    implements PlayerEvent
{
    /**
     * Every name in this enum is distinct, so within AdEvent2 a name string selects exactly one
     * constant.
     */
    AD_BREAK_START("adBreakStart", AdBreakStartListener.class),
    AD_BREAK_END("adBreakEnd", AdBreakEndListener.class),
    AD_BREAK_IGNORED("adBreakIgnored", AdBreakIgnoredListener.class),
    AD_CLICK("adClick", AdClickListener.class),
    AD_COMPANIONS("adCompanions", AdCompanionsListener.class),
    AD_COMPLETE("adComplete", AdCompleteListener.class),
    AD_ERROR("adError", AdErrorListener.class),
    AD_WARNING("adWarning", AdWarningListener.class),
    AD_IMPRESSION("adImpression", AdImpressionListener.class),
    AD_META("adMeta", AdMetaListener.class),
    AD_PAUSE("adPause", AdPauseListener.class),
    AD_PLAY("adPlay", AdPlayListener.class),
    AD_REQUEST("adRequest", AdRequestListener.class),
    AD_SCHEDULE("adSchedule", AdScheduleListener.class),
    AD_SKIPPED("adSkipped", AdSkippedListener.class),
    AD_STARTED("adStarted", AdStartedListener.class),
    AD_TIME("adTime", AdTimeListener.class),
    BEFORE_PLAY("beforePlay", BeforePlayListener.class),
    BEFORE_COMPLETE("beforeComplete", BeforeCompleteListener.class),
    AD_VIEWABLE_IMPRESSION("adViewableImpression", AdViewableImpressionListener.class);

    private Class<? extends EventListener> handlerClass;
    private String eventName;

    /**
     * Runs once per constant during class initialization; the fields are not reassigned
     * afterwards.
     */
    AdEvent2(String eventName, Class<? extends EventListener> handlerClass)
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
