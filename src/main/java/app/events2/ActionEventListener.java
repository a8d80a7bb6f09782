/*
 * Declares one callback receiving an ActionEvent, typed as an EventListener.
 */
package app.events2;

import event.ActionEvent;
import event.EventListener;

public interface ActionEventListener extends EventListener {
    void handleAction(ActionEvent event);
}
