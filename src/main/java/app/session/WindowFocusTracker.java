/*
 * Specializes LifecycleTracker for player windows. Foreground changes are pushed to every
 * registered player, not only active ones. A focused window of any active player counts as
 * foreground.
 */
package app.session;

import android.annotation.SuppressLint;
import android.view.View;

import adsession.ViewHolder;

public class WindowFocusTracker extends LifecycleTracker {
    @SuppressLint("StaticFieldLeak")
    private static WindowFocusTracker instance = new WindowFocusTracker();

    private WindowFocusTracker() {
        super();
    }

    public static WindowFocusTracker getInstance() {
        return instance;
    }

    @Override
    public void dispatchForegroundChange(boolean isForeground) {
        for (ViewHolder holder : PlayerRegistry.getInstance().getPlayers()) {
            holder.getStatePublisher().setForeground(isForeground);
        }
    }

    @Override
    public boolean isWindowFocused() {
        // Players with no view are skipped. The first view with window focus ends the search with
        // true.
        for (ViewHolder holder : PlayerRegistry.getInstance().getActivePlayers()) {
            View view = holder.getView();
            if (view != null) {
                if (view.hasWindowFocus()) {
                    return true;
                }
            }
        }
        return false;
    }
}
