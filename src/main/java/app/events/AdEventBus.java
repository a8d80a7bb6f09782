/*
 * Routes ad-related player events to typed listeners. The constructor only hands the Handler to
 * the EventBus base class. dispatchEvent overrides the base hook: for the given AdEvent type it
 * walks the listener set and calls the one matching callback, casting the event to its concrete
 * class. Each case pairs one enum constant with one listener interface and one event class, so the
 * type, the listeners in the set and the event object must all agree. This bus extends EventBus
 * directly, so its events are never held back during a DAI ad break. FilteredEventBus subclasses
 * subscribe here for AD_BREAK_START and AD_BREAK_END.
 */
package app.events;

import android.os.Handler;

import eventdata.AdBreakEndEvent;
import eventdata.AdBreakIgnoredEvent;
import eventdata.AdBreakStartEvent;
import eventdata.AdClickEvent;
import eventdata.AdCompanionsEvent;
import eventdata.AdCompleteEvent;
import eventdata.AdErrorEvent;
import eventdata.AdImpressionEvent;
import eventdata.AdMetaEvent;
import eventdata.AdPauseEvent;
import eventdata.AdPlayEvent;
import eventdata.AdRequestEvent;
import eventdata.AdScheduleEvent;
import eventdata.AdSkippedEvent;
import eventdata.AdStartedEvent;
import eventdata.AdTimeEvent;
import eventdata.AdViewableImpressionEvent;
import eventdata.AdWarningEvent;
import eventdata.BeforeCompleteEvent;
import eventdata.BeforePlayEvent;
import eventdata.PlayerEvent;

import events.AdEvent;

import listeners.AdBreakEndListener;
import listeners.AdBreakIgnoredListener;
import listeners.AdBreakStartListener;
import listeners.AdClickListener;
import listeners.AdCompanionsListener;
import listeners.AdCompleteListener;
import listeners.AdErrorListener;
import listeners.AdImpressionListener;
import listeners.AdMetaListener;
import listeners.AdPauseListener;
import listeners.AdPlayListener;
import listeners.AdRequestListener;
import listeners.AdScheduleListener;
import listeners.AdSkippedListener;
import listeners.AdStartedListener;
import listeners.AdTimeListener;
import listeners.AdViewableImpressionListener;
import listeners.AdWarningListener;
import listeners.BeforeCompleteListener;
import listeners.BeforePlayListener;

import java.util.Set;

public final class AdEventBus extends EventBus<AdEvent>{

   public AdEventBus(Handler handler) {
      super(handler);
   }

   /**
    * The raw Set is cast to a typed Set without a runtime check. A listener of the wrong interface
    * fails with a ClassCastException only when the loop reads it, and the event cast fails the
    * same way if its class does not match the type. Any AdEvent constant without a case here
    * reaches no listener, because the switch has no default. An empty set makes the chosen loop do
    * nothing.
    */
   @Override
   @SuppressWarnings(value = "unchecked")
   final void dispatchEvent(AdEvent type, Set listeners, PlayerEvent event) {
      // Example: type AD_TIME with a set holding two AdTimeListener objects calls onAdTime on
      // both, in the set's iteration order, and each receives the same AdTimeEvent instance.
      switch (type) {
         case AD_META:
            // Nothing catches exceptions here, so a listener that throws ends the loop and later
            // listeners in the set miss the event.
            for (AdMetaListener listener : (Set<AdMetaListener>)listeners) {
               listener.onAdMeta((AdMetaEvent)event);
            }
            break;
         case AD_PAUSE:
            for (AdPauseListener listener : (Set<AdPauseListener>)listeners) {
               listener.onAdPause((AdPauseEvent)event);
            }
            break;
         case AD_IMPRESSION:
            for (AdImpressionListener listener : (Set<AdImpressionListener>)listeners) {
               listener.onAdImpression((AdImpressionEvent)event);
            }
            break;
         case AD_PLAY:
            for (AdPlayListener listener : (Set<AdPlayListener>)listeners) {
               listener.onAdPlay((AdPlayEvent)event);
            }
            break;
         case AD_TIME:
            for (AdTimeListener listener : (Set<AdTimeListener>)listeners) {
               listener.onAdTime((AdTimeEvent)event);
            }
            break;
         case AD_CLICK:
            for (AdClickListener listener : (Set<AdClickListener>)listeners) {
               listener.onAdClick((AdClickEvent)event);
            }
            break;
         case AD_COMPLETE:
            for (AdCompleteListener listener : (Set<AdCompleteListener>)listeners) {
               listener.onAdComplete((AdCompleteEvent)event);
            }
            break;
         case AD_ERROR:
            for (AdErrorListener listener : (Set<AdErrorListener>)listeners) {
               listener.onAdError((AdErrorEvent)event);
            }
            break;
         case AD_SKIPPED:
            for (AdSkippedListener listener : (Set<AdSkippedListener>)listeners) {
               listener.onAdSkipped((AdSkippedEvent)event);
            }
            break;
         case BEFORE_PLAY:
            for (BeforePlayListener listener : (Set<BeforePlayListener>)listeners) {
               listener.onBeforePlay((BeforePlayEvent)event);
            }
            break;
         case AD_STARTED:
            for (AdStartedListener listener : (Set<AdStartedListener>)listeners) {
               listener.onAdStarted((AdStartedEvent)event);
            }
            break;
         case AD_COMPANIONS:
            for (AdCompanionsListener listener : (Set<AdCompanionsListener>)listeners) {
               listener.onAdCompanions((AdCompanionsEvent)event);
            }
            break;
         case AD_REQUEST:
            for (AdRequestListener listener : (Set<AdRequestListener>)listeners) {
               listener.onAdRequest((AdRequestEvent)event);
            }
            break;
         case AD_SCHEDULE:
            for (AdScheduleListener listener : (Set<AdScheduleListener>)listeners) {
               listener.onAdSchedule((AdScheduleEvent)event);
            }
            break;
         case BEFORE_COMPLETE:
           for (BeforeCompleteListener listener: (Set<BeforeCompleteListener>)listeners) {
              listener.onBeforeComplete((BeforeCompleteEvent)event);
           }
           break;
         // These two break events are the ones FilteredEventBus listens for to open and close its
         // DAI filtering window.
         case AD_BREAK_START:
           for (AdBreakStartListener listener 
                : (Set<AdBreakStartListener>)listeners) {
              listener.onAdBreakStart((AdBreakStartEvent)event);
           }
           break;
         case AD_BREAK_END:
            for (AdBreakEndListener listener: (Set<AdBreakEndListener>)listeners) {
               listener.onAdBreakEnd((AdBreakEndEvent)event);
            }
            break;
         case AD_WARNING:
            for (AdWarningListener listener: (Set<AdWarningListener>)listeners) {
               listener.onAdWarning((AdWarningEvent)event);
            }
            break;
         case AD_VIEWABLE_IMPRESSION:
            for (AdViewableImpressionListener listener: (Set<AdViewableImpressionListener>)listeners) {
               listener.onAdViewableImpression((AdViewableImpressionEvent)event);
            }
            break;
         case AD_BREAK_IGNORED:
            for (AdBreakIgnoredListener listener : (Set<AdBreakIgnoredListener>)listeners) {
               listener.onAdBreakIgnored((AdBreakIgnoredEvent)event);
            }
            break;
      }
   }
}
