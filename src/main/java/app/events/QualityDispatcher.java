/*
 * Routes quality events: LEVELS goes to LevelsListener.onLevels with a QualityListEvent,
 * LEVELS_CHANGED to onLevelsChanged with a LevelsChangedEvent, and VISUAL_QUALITY to
 * onVisualQuality with a ModeChangeEvent. Delivery runs later, on the Handler the base class posts
 * to.
 */
package app.events;

import android.os.Handler;

import event.EventListener;
import event.LevelsChangedEvent;
import event.ModeChangeEvent;
import event.PlayerEvent;
import event.QualityListEvent;

import events.LevelsEvent;

import listeners.LevelsChangedListener;
import listeners.LevelsListener;
import listeners.VisualQualityListener;

import java.util.Set;

public final class QualityDispatcher extends EventDispatcher<LevelsEvent> {
    public QualityDispatcher(Handler executor) {
        super(executor);
    }

    @Override
    final void dispatchEvent(LevelsEvent type, Set<EventListener> listeners, PlayerEvent eventDataInfo) {
        QualityListEvent listEvent;
        LevelsChangedEvent changedEvent;
        ModeChangeEvent visualQualityEvent;
        switch(type) {
        case LEVELS:
            listEvent = (QualityListEvent) eventDataInfo;
            // Each element is iterated as Object and cast on its own. A listener that fails the
            // cast throws ClassCastException after earlier listeners were notified, and the rest
            // of the set is skipped.
            for (Object o : listeners) {
                ((LevelsListener) o).onLevels(listEvent);
            }
            break;
        case LEVELS_CHANGED:
            changedEvent = (LevelsChangedEvent) eventDataInfo;
            for (Object o : listeners) {
                ((LevelsChangedListener) o).onLevelsChanged(changedEvent);
            }
            break;
        case VISUAL_QUALITY:
            visualQualityEvent = (ModeChangeEvent) eventDataInfo;
            for (Object o : listeners) {
                ((VisualQualityListener) o).onVisualQuality(visualQualityEvent);
            }
            break;
        }
    }
}
