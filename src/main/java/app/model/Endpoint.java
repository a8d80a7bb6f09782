/*
 * Pairs a playlist item, held in a public field, with a private string key.
 */
package app.model;

import app.playlist.PlaylistItem;

public final class Endpoint {

    public PlaylistItem target;

    private String key;


    public Endpoint(PlaylistItem target, String key) {
        this.target = target;
        this.key = key;
    }
}
