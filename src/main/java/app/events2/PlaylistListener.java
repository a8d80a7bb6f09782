/*
 * Declares one callback receiving a PlaylistEvent, typed as an EventListener.
 */
package app.events2;

import event.EventListener;
import event.PlaylistEvent;

public interface PlaylistListener extends EventListener {
    void handlePlaylist(PlaylistEvent event);
}
