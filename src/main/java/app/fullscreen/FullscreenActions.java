/*
 * Declares fullscreen operations: layout params, system UI and orientation toggles, and entering
 * or leaving fullscreen.
 */
package app.fullscreen;

import android.view.ViewGroup;

public interface FullscreenActions {
    void setLayoutParams(ViewGroup.LayoutParams params);
    void setSystemUiEnabled(boolean enabled);
    void setOrientationEnabled(boolean enabled);
    void exitFullscreen();
    void enterFullscreen();
}
