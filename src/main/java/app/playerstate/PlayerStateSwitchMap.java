/*
 * Assigns case numbers 1 to 4 to four player states by ordinal; for example, PAUSED maps to 2.
 */
package app.playerstate;

import app.player.types.PlayerState;

// Maps player state ordinals to switch case labels.
public final class PlayerStateSwitchMap {
  /**
   * Sized to the full set of states so that any ordinal indexes it; states not set below read 0.
   */
  public static final int[] $SwitchMap$playback$PlayerState = new int[PlayerState.values().length];

  static {
    $SwitchMap$playback$PlayerState[PlayerState.ENDED.ordinal()] = 1;
    $SwitchMap$playback$PlayerState[PlayerState.PAUSED.ordinal()] = 2;
    $SwitchMap$playback$PlayerState[PlayerState.PLAYING.ordinal()] = 3;
    $SwitchMap$playback$PlayerState[PlayerState.UNSTARTED.ordinal()] = 4;
  }
}
