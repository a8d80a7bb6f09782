/*
 * Delivers SEEK_RANGE events by casting the payload to SeekRangeEvent and calling handleSeekRange
 * on each registered SeekRangeListener, after the base class posts the call to its Handler.
 */
package app.events;

import android.os.Handler;

import core.SeekRangeEvent;
import core.SeekRangeListener;
import core.SeekRangeType;

import event.EventListener;
import event.PlayerEvent;

import java.util.Set;

public final class SeekRangeDispatcher extends EventDispatcher<SeekRangeType> {
    public SeekRangeDispatcher(Handler executor) {
        super(executor);
    }

    @Override
    final void dispatchEvent(SeekRangeType type, Set<EventListener> listeners, PlayerEvent eventDataInfo) {
        SeekRangeEvent event;
        // SEEK_RANGE is the only case, so any other SeekRangeType constant is ignored.
        switch (type) {
        case SEEK_RANGE:
            event = (SeekRangeEvent) eventDataInfo;
            for (EventListener listener : listeners) {
                ((SeekRangeListener) listener).handleSeekRange(event);
            }
            break;
        }
    }
}
