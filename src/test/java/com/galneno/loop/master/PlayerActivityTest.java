/*
 * Drives PlayerActivity with two videos built from JSON and checks the URI on the player's
 * VideoView before and after a tap in the playlist.
 */
package com.galneno.loop.master;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.VideoView;

import com.galneno.loop.R;
import com.galneno.loop.model.VideoFragmentModel;
import com.longtailvideo.jwplayer.JWPlayerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    @Test
    public void playsTheVideoItIsGivenAndSwitchesToATappedOne() throws Exception {
        ArrayList<VideoFragmentModel> videos = new ArrayList<>();
        for (String id : new String[]{"a1", "b2"})
            videos.add(new VideoFragmentModel(new JSONObject("{\"title\":\"" + id + "\",\"sources\":[{\"file\":\"//127.0.0.1/media/" + id + ".mp4\"}]}")));
        // The first video goes in both as the chosen item and as entry 0 of the list, so the
        // player starts on a1.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putExtra("com.package.ObjectA", videos.get(0)).putParcelableArrayListExtra("videoArray", videos)
                .putExtra("PreAdd", "").putExtra("MidAdd", "");
        PlayerActivity a = Robolectric.buildActivity(PlayerActivity.class, i).setup().get();
        // The VideoView is taken as the JWPlayerView's first child, so this test depends on that
        // child order.
        VideoView video = (VideoView) ((JWPlayerView) a.findViewById(R.id.jwplayer)).getChildAt(0);
        assertEquals("http://127.0.0.1/media/a1.mp4", Shadows.shadowOf(video).getVideoURIString());
        android.widget.ListView list = a.findViewById(R.id.listviewvideo);
        // Position 1 is b2, so its URI must replace a1's on the same VideoView rather than on a
        // new view.
        Shadows.shadowOf(list).performItemClick(1);
        assertEquals("http://127.0.0.1/media/b2.mp4", Shadows.shadowOf(video).getVideoURIString());
    }
}
