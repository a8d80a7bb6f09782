/*
 * Declares one callback that hands an implementer a PlayerControls when attached.
 */
package ads.events;

import app.player.types.PlayerControls;

public interface PlayerAttachListener {
    void onAttach(PlayerControls adsTrackerHelper);
}
