/*
 * Tracks whether the app is in the foreground using Application activity callbacks. register hooks
 * it into the Application. start turns reporting on and computes the initial state from process
 * importance or a focused window. After that, activity start and stop events update the foreground
 * flag. Changes reach the overridable dispatchForegroundChange hook and the optional listener only
 * while started. stop turns reporting off and drops the listener.
 */
package app.session;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

public class LifecycleTracker implements Application.ActivityLifecycleCallbacks {
    private ForegroundListener listener;
    protected boolean foreground;
    private boolean started;

    private void updateForeground(boolean newForeground) {
        // Only an actual change is reported. Before start, or after stop, the flag still updates
        // but nobody is told.
        if (foreground != newForeground) {
            foreground = newForeground;
            if (started) {
                dispatchForegroundChange(newForeground);
                if (listener != null) {
                    listener.onForegroundChanged(newForeground);
                }
            }
        }
    }

    private boolean computeForeground() {
        // True when the process has foreground importance or the isWindowFocused hook reports
        // focus. The base hook returns false.
        return getRunningAppProcessInfo().importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                || isWindowFocused();
    }

    public void register(@NonNull Context context) {
        // Any other Context is ignored, so no callbacks arrive unless an Application is passed.
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(this);
        }
    }

    public void setListener(ForegroundListener listener) {
        this.listener = listener;
    }

    @VisibleForTesting
    ActivityManager.RunningAppProcessInfo getRunningAppProcessInfo() {
        ActivityManager.RunningAppProcessInfo appProcessInfo = new ActivityManager.RunningAppProcessInfo();
        // getMyMemoryState fills the passed object with this process's state. The method is
        // package-visible so tests can replace it.
        ActivityManager.getMyMemoryState(appProcessInfo);
        return appProcessInfo;
    }

    protected void dispatchForegroundChange(boolean isForeground) {
    }

    public boolean isForeground() {
        return foreground;
    }

    protected boolean isWindowFocused() {
        return false;
    }

    public void start() {
        started = true;
        foreground = computeForeground();
        // The initial state goes only to the hook, not to the listener.
        dispatchForegroundChange(foreground);
    }

    public void stop() {
        started = false;
        listener = null;
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        updateForeground(true);
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Recomputed instead of set to false, because stopping one activity does not by itself
        // mean the app has left the foreground.
        updateForeground(computeForeground());
    }

    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override public void onActivityDestroyed(Activity activity) {
    }

    public interface ForegroundListener{
        void onForegroundChanged(boolean foreground);
    }
}
