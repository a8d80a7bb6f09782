// Stand-in for JW Player 3's PlaylistItem (not served): title, poster image and media file of one video.
package com.longtailvideo.jwplayer.media.playlists;

public class PlaylistItem {
    private String title, image, file;

    public String getFile() {
        return file;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setFile(String file) {
        this.file = file;
    }
}
