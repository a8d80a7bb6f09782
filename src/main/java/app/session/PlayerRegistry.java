/*
 * Keeps the registered player holders and the subset that has been activated, in an eager
 * singleton. It starts the VisibilityTracker when the active list goes from empty to non-empty,
 * and stops it when the list goes back to empty.
 */
package app.session;

import adsession.ViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class PlayerRegistry {
    private final ArrayList<ViewHolder> players;
    private final ArrayList<ViewHolder> activePlayers;
    private static PlayerRegistry instance = new PlayerRegistry();

    private PlayerRegistry() {
        players = new ArrayList<>();
        activePlayers = new ArrayList<>();
    }

    public static PlayerRegistry getInstance() {
        return instance;
    }

    public Collection<ViewHolder> getActivePlayers() {
        // Read-only view over the live list, so later activations show through it.
        return Collections.unmodifiableCollection(activePlayers);
    }

    public void register(ViewHolder holder) {
        players.add(holder);
    }

    public Collection<ViewHolder> getPlayers() {
        return Collections.unmodifiableCollection(players);
    }

    public void unregister(ViewHolder holder) {
        boolean previouslyHadActivePlayers = hasActivePlayers();

        this.players.remove(holder);
        // Both lists are ArrayLists, so remove drops only one occurrence. A holder activated twice
        // stays active after one unregister, and tracking is not stopped.
        this.activePlayers.remove(holder);

        if (previouslyHadActivePlayers && !hasActivePlayers()) {
            VisibilityTracker.getInstance().stop();
        }
    }

    public void activate(ViewHolder holder) {
        boolean previouslyHadActivePlayers = hasActivePlayers();

        this.activePlayers.add(holder);
        if (!previouslyHadActivePlayers) {
            VisibilityTracker.getInstance().start();
        }
    }

    public boolean hasActivePlayers() {
        return activePlayers.size() > 0;
    }
}
