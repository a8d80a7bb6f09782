/*
 * Contract for trackers that take a playback delay and track single ad events.
 */
package analytics2;

import androidx.annotation.NonNull;

import app.core.AdEvent;

public interface AdTracker {
    void setDelay(long time);

    void track(@NonNull AdEvent adEvent);
}
