/*
 * Declares a callback given an ItemSink, PlaylistItem and int position; ItemSink declares nothing.
 */
package app.events2;

import app.playlist.PlaylistItem;

public interface ItemCallback {
    void handleItem(ItemSink itemSink, PlaylistItem playlistItem, int position);

    interface ItemSink {}
}
