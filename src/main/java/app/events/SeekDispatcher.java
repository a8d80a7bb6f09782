/*
 * Delivers SEEK, SEEKED and TIME events to SeekListener, SeekedListener and TimeListener by
 * overriding deliver from AdEventDispatcherBase. The enum arrives as a plain Enum and is cast to
 * SeekEvent before the switch.
 */
package app.events;

import android.os.Handler;

import event.PlayerEvent;
import event.SeekRequestEvent;
import event.SeekedEvent;
import event.TimeEvent;

import events.SeekEvent;

import listeners.SeekListener;
import listeners.SeekedListener;
import listeners.TimeListener;

import java.util.Set;

public final class SeekDispatcher extends AdEventDispatcherBase {
    public SeekDispatcher(Handler executor, PlaylistDispatcher playlistDispatcher, AdEventBus adEventBus) {
        // Like MetaEventDispatcher, it passes an empty array to the base constructor, whereas
        // PlaybackStateDispatcher lists ERROR and WARNING.
        super(executor, playlistDispatcher, adEventBus, new SeekEvent[0]);
    }

    @Override
    final void deliver(Enum event, Set listeners, PlayerEvent eventDataInfo) {
        SeekRequestEvent seekData;
        SeekedEvent seekedData;
        TimeEvent timeData;
        SeekEvent type = (SeekEvent) event;
        switch (type) {
        case SEEK:
            seekData = (SeekRequestEvent) eventDataInfo;
            for (Object o : listeners) {
                ((SeekListener) o).onSeek(seekData);
            }
            break;

        case SEEKED:
            seekedData = (SeekedEvent) eventDataInfo;
            for (Object o : listeners) {
                ((SeekedListener) o).onSeeked(seekedData);
            }
            break;

        case TIME:
            // Every TimeListener runs in turn on the handler thread, so slow callbacks delay the
            // handler's later messages.
            timeData = (TimeEvent) eventDataInfo;
            for (Object o : listeners) {
                ((TimeListener) o).onTime(timeData);
            }
            break;
        }
    }
}
