/*
 * Delivers MUTE events as MuteEvent to MuteListener.onMute and VOLUME events as VolumeChangeEvent
 * to VolumeListener.onVolume, after the base class has posted the call to its Handler.
 */
package app.events;

import android.os.Handler;

import event.EventListener;
import event.MuteEvent;
import event.PlayerEvent;
import event.VolumeChangeEvent;

import events.VolumeEvent;

import listeners.MuteListener;
import listeners.VolumeListener;

import java.util.Set;

public final class VolumeDispatcher extends EventDispatcher<VolumeEvent> {
    public VolumeDispatcher(Handler executor) {
        super(executor);
    }

    @Override
    final void dispatchEvent(VolumeEvent type, Set<EventListener> listeners, PlayerEvent eventDataInfo) {
        MuteEvent muteEvent;
        VolumeChangeEvent volumeEvent;

        // Other VolumeEvent constants pass through with no delivery. A payload of the wrong class
        // throws ClassCastException before the loop starts.
        switch (type) {
        case MUTE:
            muteEvent = (MuteEvent) eventDataInfo;
            for (Object o : listeners) {
                ((MuteListener) o).onMute(muteEvent);
            }
            break;

        case VOLUME:
            volumeEvent = (VolumeChangeEvent) eventDataInfo;
            for (Object o : listeners) {
                ((VolumeListener) o).onVolume(volumeEvent);
            }
            break;
        }
    }
}
