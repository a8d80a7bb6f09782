/*
 * Delivers caption events. The EventBus dispatch hook maps CAPTIONS_CHANGED and CAPTIONS_LIST to
 * their listener callbacks, then calls the chosen one on every listener in the set, casting the
 * event to its concrete class.
 */
package app.events;

import android.os.Handler;

import eventdata.CaptionsChangedEvent;
import eventdata.CaptionsListEvent;
import eventdata.PlayerEvent;

import events.CaptionsEvent;

import listeners.CaptionsChangedListener;
import listeners.CaptionsListListener;

import java.util.Set;

public final class CaptionsEventBus extends EventBus<CaptionsEvent> {

   public CaptionsEventBus(Handler handler) {
      super(handler);
   }

   @Override
   @SuppressWarnings(value = "unchecked")
   final void dispatchEvent(CaptionsEvent type, Set listeners, PlayerEvent event) {
      // Types without a case reach no listener. The unchecked casts throw ClassCastException if
      // the set or the event does not match the type.
      switch (type) {
         case CAPTIONS_CHANGED:
            for (CaptionsChangedListener listener : (Set<CaptionsChangedListener>)listeners) {
               listener.onCaptionsChanged((CaptionsChangedEvent)event);
            }
            break;
         case CAPTIONS_LIST:
            for (CaptionsListListener listener : (Set<CaptionsListListener>)listeners) {
               listener.onCaptionsList((CaptionsListEvent)event);
            }
            break;
      }
   }
}
