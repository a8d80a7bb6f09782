/*
 * Declares one callback receiving a ClickEvent, without extending EventListener.
 */
package app.events2;

import event.ClickEvent;

public interface ClickListener {
    void handleClick(ClickEvent event);
}
