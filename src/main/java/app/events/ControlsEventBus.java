/*
 * Delivers control-related events. The EventBus dispatch hook maps CONTROLBAR_VISIBILITY,
 * DISPLAY_CLICK and CONTROLS each to its own listener interface and event class, then calls that
 * callback on every listener in the set. CONTROLS pairs with ControlsListener.onControls and a
 * ControlsChangedEvent.
 */
package app.events;

import android.os.Handler;

import eventdata.ControlBarVisibilityEvent;
import eventdata.ControlsChangedEvent;
import eventdata.DisplayClickEvent;
import eventdata.PlayerEvent;

import events.ControlsEvent;

import listeners.ControlBarVisibilityListener;
import listeners.ControlsListener;
import listeners.DisplayClickListener;

import java.util.Set;

public final class ControlsEventBus extends EventBus<ControlsEvent> {

   public ControlsEventBus(Handler handler) {
      super(handler);
   }

   @Override
   @SuppressWarnings(value = "unchecked")
   final void dispatchEvent(ControlsEvent type, Set listeners, PlayerEvent event) {
      // A listener that throws ends the loop early, so the rest of the set misses the event. Types
      // without a case are ignored.
      switch (type) {
         case CONTROLBAR_VISIBILITY:
            for (ControlBarVisibilityListener listener : (Set<ControlBarVisibilityListener>)listeners) {
               listener.onControlBarVisibility((ControlBarVisibilityEvent)event);
            }
            break;
         case DISPLAY_CLICK:
            for (DisplayClickListener listener : (Set<DisplayClickListener>)listeners) {
               listener.onDisplayClick((DisplayClickEvent)event);
            }
            break;
         case CONTROLS:
            for (ControlsListener listener : (Set<ControlsListener>)listeners) {
               listener.onControls((ControlsChangedEvent) event);
            }
            break;
      }
   }
}
