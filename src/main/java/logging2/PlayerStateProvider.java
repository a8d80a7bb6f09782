/*
 * Exposes the current playback state as a single read-only query.
 */
package logging2;

import core.PlaybackModel;

public interface PlayerStateProvider {
    PlaybackModel getPlayerState();
}
