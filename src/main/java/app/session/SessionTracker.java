/*
 * Records when the app last became active and pushes that time to active players. start registers
 * an internal LifecycleTracker with the Application, becomes its listener and seeds inForeground.
 * Each background-to-foreground change then advances lastActiveTime. Once started, each advance is
 * copied to every active player.
 */
package app.session;

import android.content.Context;

import androidx.annotation.NonNull;

import adsession.ViewHolder;

import util.Clock;

import java.util.Date;

public class SessionTracker implements LifecycleTracker.ForegroundListener {
    private static SessionTracker instance = new SessionTracker(new LifecycleTracker());

    protected Clock clock;

    private LifecycleTracker lifecycleTracker;

    private Date lastActiveTime;
    private boolean inForeground;
    private boolean started;

    private SessionTracker(LifecycleTracker tracker) {
        clock = new Clock();
        lifecycleTracker = tracker;
    }

    public static SessionTracker getInstance() {
        return instance;
    }

    private void notifyPlayers() {
        if (!started || lastActiveTime == null) {
            return;
        }
        for (ViewHolder holder : PlayerRegistry.getInstance().getActivePlayers()) {
            holder.getStatePublisher().setLastActivityTime(getLastActiveTime());
        }
    }

    @Override
    public void onForegroundChanged(boolean foreground) {
        if (!inForeground && foreground) {
            updateLastActiveTime();
        }
        inForeground = foreground;
    }

    public void start(@NonNull Context context) {
        // Calls after the first do nothing, so the tracker is registered only once.
        if (!started) {
            lifecycleTracker.register(context);
            lifecycleTracker.setListener(this);
            lifecycleTracker.start();
            // lifecycleTracker.start does not call the listener, so the initial state is read here
            // instead.
            inForeground = lifecycleTracker.isForeground();
            started = true;
        }
    }

    public Date getLastActiveTime() {
        // Returns a copy so callers cannot change the stored Date.
        return lastActiveTime != null ? (Date) lastActiveTime.clone() : null;
    }

    public void updateLastActiveTime() {
        Date now = clock.now();
        // The time only moves forward. If the clock returns an earlier or equal Date, the stored
        // time and the players stay unchanged.
        if (lastActiveTime == null || now.after(lastActiveTime)) {
            lastActiveTime = now;
            notifyPlayers();
        }
    }
}
