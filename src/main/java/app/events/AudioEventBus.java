/*
 * Delivers audio track events. The EventBus dispatch hook matches the AudioEvent type to its
 * listener interface, then calls that callback on every listener in the set with the event cast to
 * its concrete class.
 */
package app.events;

import android.os.Handler;

import eventdata.AudioTrackChangedEvent;
import eventdata.AudioTracksEvent;
import eventdata.PlayerEvent;

import events.AudioEvent;

import listeners.AudioTrackChangedListener;
import listeners.AudioTracksListener;

import java.util.Set;

public final class AudioEventBus extends EventBus<AudioEvent> {
   public AudioEventBus(Handler handler) {
      super(handler);
   }

   @Override
   @SuppressWarnings(value = "unchecked")
   final void dispatchEvent(AudioEvent type, Set listeners, PlayerEvent event) {
      // Any other type falls through the switch unhandled. A mismatched event or listener class
      // throws ClassCastException.
      switch (type) {
         case AUDIO_TRACK_CHANGED:
            for (AudioTrackChangedListener listener : (Set<AudioTrackChangedListener>)listeners) {
               listener.onAudioTrackChanged((AudioTrackChangedEvent)event);
            }
            break;
         case AUDIO_TRACKS:
            for (AudioTracksListener listener : (Set<AudioTracksListener>)listeners) {
               listener.onAudioTracks((AudioTracksEvent)event);
            }
            break;
      }
   }
}
