// Stand-in for JW Player's public PlaylistItem (not served): a media file URL and its poster image URL.
package com.jwplayer.pub.api.media.playlists;

public class PlaylistItem {

    private final String file;
    private String image;

    private PlaylistItem(String file) {
        this.file = file;
    }

    public String getFile() {
        return file;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public static class Builder {

        private String file;

        public Builder file(String file) {
            this.file = file;
            return this;
        }

        public PlaylistItem build() {
            return new PlaylistItem(file);
        }
    }
}
