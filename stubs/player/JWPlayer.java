// Stand-in for JW Player's public JWPlayer (not served): setup hands the first playlist item's file to Android's VideoView.
package player;

import android.net.Uri;
import android.widget.VideoView;

import app.playlist.PlaylistItem;
import config.PlayerConfig;

public class JWPlayer {

    private final VideoView videoView;

    public JWPlayer(VideoView videoView) {
        this.videoView = videoView;
    }

    public void setup(PlayerConfig config) {
        if (config.getPlaylist().isEmpty()) {
            return;
        }
        // Only the first item plays here; JW Player plays them all.
        PlaylistItem item = config.getPlaylist().get(0);
        videoView.setVideoURI(Uri.parse(item.file));
        if (config.getAutostart()) {
            videoView.start();
        }
    }
}
