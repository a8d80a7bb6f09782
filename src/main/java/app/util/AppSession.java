/*
 * Does nothing: the constructor ignores its activity and keeps no state.
 */
package app.util;

import android.app.Activity;

/**
 * Per-screen helper each activity creates in onCreate; nothing reads it.
 */
public class AppSession {

    public AppSession(Activity activity) {
    }
}
