// Stand-in for JW Player 3's PlayerConfig (not served): the playlist and its ad schedule.
package com.longtailvideo.jwplayer.configuration;

import com.longtailvideo.jwplayer.media.ads.Advertising;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.util.ArrayList;
import java.util.List;

public class PlayerConfig {

    private final List<PlaylistItem> playlist;
    private final Advertising advertising;

    private PlayerConfig(List<PlaylistItem> playlist, Advertising advertising) {
        this.playlist = playlist;
        this.advertising = advertising;
    }

    public List<PlaylistItem> getPlaylist() {
        return playlist;
    }

    public Advertising getAdvertising() {
        return advertising;
    }

    public static class Builder {
        private List<PlaylistItem> playlist = new ArrayList<>();
        private Advertising advertising;

        public Builder playlist(List<PlaylistItem> playlist) {
            this.playlist = playlist;
            return this;
        }

        public Builder advertising(Advertising advertising) {
            this.advertising = advertising;
            return this;
        }

        public PlayerConfig build() {
            return new PlayerConfig(playlist, advertising);
        }
    }
}
