/*
 * Delivers META events by casting the payload to MetadataEvent and calling onMeta on each
 * listener. It overrides deliver from AdEventDispatcherBase rather than dispatchEvent.
 */
package app.events;

import android.os.Handler;

import event.MetadataEvent;
import event.PlayerEvent;

import events.MetaEvent;

import listeners.MetaListener;

import java.util.Set;

public final class MetaEventDispatcher extends AdEventDispatcherBase {
    public MetaEventDispatcher(Handler executor, PlaylistDispatcher playlistDispatcher, AdEventBus adEventBus) {
        super(executor, playlistDispatcher, adEventBus, new MetaEvent[0]);
    }

    @Override
    final void deliver(Enum event, Set listeners, PlayerEvent eventDataInfo) {
        MetadataEvent data;
        MetaEvent type = (MetaEvent) event;
        switch (type) {
        case META:
            data = (MetadataEvent) eventDataInfo;
            // The set is raw, so elements come out as Object. An element that does not implement
            // MetaListener throws ClassCastException midway through the loop.
            for (Object o : listeners) {
                ((MetaListener) o).onMeta(data);
            }
            break;
        }
    }
}
