/*
 * Player event holding a list of ExoPlayer emsg EventMessage objects; the list field is
 * package-private and not final, so code in the package can replace it.
 */
package event;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.metadata.emsg.EventMessage;

import java.util.List;

import player.AnalyticsTracker;

public class EventMessageEvent extends PlayerEvent {

  List<EventMessage> messages;

  public EventMessageEvent(@NonNull AnalyticsTracker model, List<EventMessage> messages) {
    super(model);
    this.messages = messages;
  }
}
