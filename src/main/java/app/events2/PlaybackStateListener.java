/*
 * Declares one callback receiving a ContentResumeEvent, typed as an EventListener.
 */
package app.events2;

import event.ContentResumeEvent;
import event.EventListener;

public interface PlaybackStateListener extends EventListener {
    void handleContentResume(ContentResumeEvent event);
}
