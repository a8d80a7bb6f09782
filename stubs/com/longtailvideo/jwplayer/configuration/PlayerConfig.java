// Stand-in for JW Player 3's PlayerConfig (not served): the playlist; the stand-in player plays no ads.
package com.longtailvideo.jwplayer.configuration;

import com.longtailvideo.jwplayer.media.ads.Advertising;
import com.longtailvideo.jwplayer.media.playlists.PlaylistItem;

import java.util.ArrayList;
import java.util.List;

public class PlayerConfig {

    private final List<PlaylistItem> playlist;

    private PlayerConfig(List<PlaylistItem> playlist) {
        this.playlist = playlist;
    }

    public List<PlaylistItem> getPlaylist() {
        return playlist;
    }

    public static class Builder {
        private List<PlaylistItem> playlist = new ArrayList<>();

        public Builder playlist(List<PlaylistItem> playlist) {
            this.playlist = playlist;
            return this;
        }

        /**
         * Advertising is dropped here, whereas JW Player's PlayerConfig keeps it for ad playback.
         */
        public Builder advertising(Advertising advertising) {
            return this;
        }

        public PlayerConfig build() {
            return new PlayerConfig(playlist);
        }
    }
}
