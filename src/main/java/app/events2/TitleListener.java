/*
 * Declares one callback receiving a TitleEvent, typed as an EventListener.
 */
package app.events2;

import event.EventListener;
import event.TitleEvent;

public interface TitleListener extends EventListener {
    void handleTitle(TitleEvent event);
}
