/*
 * Sets the window's keep-screen-on flag the moment the handler is made; nothing here clears it.
 */
package com.galneno.loop.master;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** Keeps the screen on while the video screen's window shows its player. */
public class KeepScreenOnHandler {

    public KeepScreenOnHandler(View playerView, Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
