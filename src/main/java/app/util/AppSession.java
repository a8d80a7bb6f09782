package app.util;

import android.app.Activity;

/**
 * Per-screen helper each activity creates in onCreate; it keeps the activity it was made for.
 */
public class AppSession {
    private final Activity activity;

    public AppSession(Activity activity) {
        this.activity = activity;
    }
}
