/*
 * Checks that SurfaceViewHost and TextureViewHost both turn their view's surface callbacks into
 * onSurfaceReady and onSurfaceDestroyed calls on a SurfaceReadyListener. The listener records each
 * call in order in calls, so one list covers both hosts.
 */
package media.surface;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import video.display.SurfaceReadyListener;

@RunWith(RobolectricTestRunner.class)
public class SurfaceHostTest {

    private final List<String> calls = new ArrayList<>();
    private final SurfaceReadyListener listener = new SurfaceReadyListener() {
        @Override public void onSurfaceReady() { calls.add("ready"); }
        @Override public void onSurfaceDestroyed() { calls.add("destroyed"); }
    };

    @Test
    public void hostsReportTheirSurfaceLifecycle() {
        SurfaceViewHost surfaceView = new SurfaceViewHost(RuntimeEnvironment.getApplication());
        surfaceView.setSurfaceReadyListener(listener);
        // Robolectric's fake holder exposes the callbacks registered on the SurfaceView, and no
        // real surface is made in tests, so each callback is fired by hand with a create and then
        // a destroy.
        for (SurfaceHolder.Callback callback : shadowOf(surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surfaceView.getHolder());
            callback.surfaceDestroyed(surfaceView.getHolder());
        }

        TextureViewHost textureView = new TextureViewHost(RuntimeEnvironment.getApplication());
        textureView.setSurfaceReadyListener(listener);
        SurfaceTexture texture = new SurfaceTexture(0);
        textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 16, 9);
        // Returning true from onSurfaceTextureDestroyed tells TextureView the listener is done
        // with the texture, so the view releases it.
        assertTrue(textureView.getSurfaceTextureListener().onSurfaceTextureDestroyed(texture));

        // Exactly four entries in this order show that each host reported ready then destroyed,
        // once each.
        assertEquals(List.of("ready", "destroyed", "ready", "destroyed"), calls);
    }
}
