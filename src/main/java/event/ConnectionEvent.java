/*
 * Player event recording a host, a path, a timeout and a node count with the tracker; the class
 * declares no getters, so these values are set only in the constructor.
 */
package event;

import androidx.annotation.NonNull;

import player.AnalyticsTracker;

public class ConnectionEvent extends PlayerEvent {
    private final String host;
    private final String path;
    private final int timeout;
    private final int node;

    public ConnectionEvent(@NonNull AnalyticsTracker model, @NonNull String host, @NonNull String path, int timeout, int nodes) {
        super(model);

        this.host = host;
        this.path = path;
        this.timeout = timeout;
        this.node = nodes;
    }

}
