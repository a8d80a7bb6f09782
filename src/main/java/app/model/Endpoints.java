/*
 * Wraps a list of playlist items in a public, reassignable field.
 */
package app.model;

import java.util.List;

import app.playlist.PlaylistItem;

public final class Endpoints {

    public List<PlaylistItem> targets;


    public Endpoints(List<PlaylistItem> targets) {
        this.targets = targets;
    }
}
