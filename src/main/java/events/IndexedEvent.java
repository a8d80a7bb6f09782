/*
 * Event subclass adding a fixed integer index; the base receives the tracker, type, priority and
 * null for its third argument.
 */
package events;

import androidx.annotation.NonNull;

import core.EventBase;

import analytics.AnalyticsTracker;

public final class IndexedEvent
    extends EventBase
{
    public final int index;

    public IndexedEvent(@NonNull AnalyticsTracker t, String type, int index, int priority)
    {
        super(t, type, null, priority);

        this.index = index;
    }
}
