/*
 * Delivers cast state changes. The EventBus dispatch hook handles only CAST, passing the event as
 * a CastChangeEvent to onCast on each listener, and drops other types.
 */
package app.events;

import android.os.Handler;

import eventdata.CastChangeEvent;
import eventdata.PlayerEvent;

import events.CastEvent;

import listeners.CastListener;

import java.util.Set;

public final class CastEventBus extends EventBus<CastEvent> {

   public CastEventBus(Handler handler) {
      super(handler);
   }

   @Override
   @SuppressWarnings(value = "unchecked")
   final void dispatchEvent(CastEvent type, Set listeners, PlayerEvent event) {
      switch (type) {
         case CAST:
            for (CastListener listener : (Set<CastListener>)listeners) {
               listener.onCast((CastChangeEvent)event);
            }
            break;
      }
   }
}
