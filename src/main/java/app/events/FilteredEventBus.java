/*
 * Base for event buses that mute most events while an IMA DAI ad break plays. The constructor
 * subscribes the bus itself to PLAYLIST_ITEM on the playlist bus and to AD_BREAK_START and
 * AD_BREAK_END on the ad bus. Those callbacks set or clear the daiAdBreak flag. dispatchEvent
 * checks that flag against the allowed list and only then forwards to dispatch, which subclasses
 * implement because dispatchEvent is final.
 */
package app.events;

import android.os.Handler;

import ads.AdClientType;

import eventdata.AdBreakEndEvent;
import eventdata.AdBreakStartEvent;
import eventdata.EventListener;
import eventdata.PlayerEvent;
import eventdata.PlaylistItemEvent;

import events.AdEvent;
import events.EventType;
import events.PlaylistEvent;

import listeners.AdBreakEndListener;
import listeners.AdBreakStartListener;
import listeners.PlaylistItemListener;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

public abstract class FilteredEventBus<T extends Enum<T> & EventType>
    extends EventBus<T> implements AdBreakEndListener, AdBreakStartListener, PlaylistItemListener {

   // Event types still delivered while an IMA DAI ad break is playing
   private List<T> allowed;
   private boolean daiAdBreak;

   public FilteredEventBus(
       Handler handler, PlaylistEventBus playlistEvents, AdEventBus adEvents, T[] allowed) {
      super(handler);
      this.allowed = Arrays.asList(allowed);
      playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
      adEvents.addListener(AdEvent.AD_BREAK_START, this);
      adEvents.addListener(AdEvent.AD_BREAK_END, this);
   }

   @Override
   final void dispatchEvent(T type, Set<EventListener> listeners, PlayerEvent event) {
      // Example: with allowed = [A] during a DAI break, A is forwarded and every other type
      // returns unsent. Outside a break, every type is forwarded whether listed or not.
      boolean allowed = this.allowed.contains(type);
      if (daiAdBreak && !allowed) {
         return;
      }
      dispatch(type, listeners, event);
   }

   abstract void dispatch(T type, Set<EventListener> listeners, PlayerEvent event);

   @Override 
   public void onPlaylistItem(PlaylistItemEvent event) {
      this.daiAdBreak = false;
   }

   @Override
   public void onAdBreakStart(AdBreakStartEvent event) {
      // A break from any other ad client sets the flag to false, so only IMA_DAI breaks filter. A
      // new playlist item also clears it.
      this.daiAdBreak = event.getAdClient() == AdClientType.IMA_DAI;
   } 

   @Override
   public void onAdBreakEnd(AdBreakEndEvent event) {
      daiAdBreak = false;
   }
}
