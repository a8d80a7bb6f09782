/*
 * Carries out fullscreen requests by forwarding them to an orientation delegate, a system UI
 * delegate and a FullscreenHandler, all supplied to the constructor. Entering and leaving
 * fullscreen share one path. That path calls the orientation delegate, then the system UI
 * delegate, then the handler's setFullscreen, all with the same flag. The two enable setters each
 * touch only their own delegate.
 */
package app.fullscreen;

import android.view.ViewGroup;

import com.jwplayer.pub.api.fullscreen.delegates.DeviceOrientationDelegate;
import com.jwplayer.pub.api.fullscreen.delegates.SystemUiDelegate;

import fullscreen.FullscreenHandler;

public class FullscreenController implements FullscreenActions {
    private FullscreenHandler fullscreenHandler;
    private DeviceOrientationDelegate orientationDelegate;
    private SystemUiDelegate systemUiDelegate;

    public FullscreenController(
        FullscreenHandler fullscreenHandler,
        DeviceOrientationDelegate orientationDelegate,
        SystemUiDelegate systemUiDelegate)
    {
        this.fullscreenHandler = fullscreenHandler;
        this.orientationDelegate = orientationDelegate;
        this.systemUiDelegate = systemUiDelegate;
    }

    /**
     * enterFullscreen passes true and exitFullscreen passes false. The handler is told last, after
     * both delegates have been called.
     */
    private void applyFullscreen(boolean isFullscreen) {
        orientationDelegate.j(isFullscreen);
        systemUiDelegate.h(isFullscreen);
        fullscreenHandler.setFullscreen(isFullscreen);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {

    }

    @Override
    public void setSystemUiEnabled(boolean isEnabled) {
        systemUiDelegate.i(isEnabled);
    }

    @Override
    public void setOrientationEnabled(boolean isEnabled) {
        orientationDelegate.i(isEnabled);
    }

    @Override
    public void exitFullscreen() {
        applyFullscreen(false);
    }

    @Override
    public void enterFullscreen() {
        applyFullscreen(true);
    }
}
