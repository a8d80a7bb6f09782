/*
 * Delivers buffer change events. The EventBus dispatch hook handles only BUFFER_CHANGE: it calls
 * onBufferChange on each listener in the set with the event cast to BufferChangeEvent, and it
 * ignores any other type.
 */
package app.events;

import android.os.Handler;

import eventdata.BufferChangeEvent;
import eventdata.PlayerEvent;

import events.BufferEvent;

import listeners.BufferChangeListener;

import java.util.Set;

public final class BufferEventBus extends EventBus<BufferEvent> {

   public BufferEventBus(Handler handler) {
      super(handler);
   }

   @Override
   @SuppressWarnings(value = "unchecked")
   final void dispatchEvent(BufferEvent type, Set listeners, PlayerEvent event) {
      switch (type) {
         case BUFFER_CHANGE:
            for (BufferChangeListener listener : (Set<BufferChangeListener>)listeners) {
               listener.onBufferChange((BufferChangeEvent)event);
            }
            break;
      }
   }
}
