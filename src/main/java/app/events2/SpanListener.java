/*
 * Declares one callback receiving a SpanEvent, typed as an EventListener.
 */
package app.events2;

import event.EventListener;
import event.SpanEvent;

public interface SpanListener extends EventListener {
    void handleSpan(SpanEvent event);
}
