/*
 * Callback that receives a PlayerWrapper when tracks change.
 */
package player.listeners;

import playback.PlayerWrapper;

public interface TracksListener {
  void onTracksChanged(PlayerWrapper Exo);
}
