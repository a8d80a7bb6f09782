/*
 * Delivers playback open, close and play notifications to their matching listener interfaces. The
 * base dispatch posts here through the Handler only if the set for that constant was non-empty
 * when the event was posted.
 */
package app.events;

import android.os.Handler;

import event.EventListener;
import event.PlaybackCloseEvent;
import event.PlaybackOpenEvent;
import event.PlaybackPlayEvent;
import event.PlayerEvent;

import events.PlaybackStateEvent;

import listeners.PlaybackCloseListener;
import listeners.PlaybackOpenListener;
import listeners.PlaybackPlayListener;

import java.util.Set;

public final class PlaybackControlDispatcher extends EventDispatcher<PlaybackStateEvent> {
    public PlaybackControlDispatcher(Handler executor) {
        super(executor);
    }

    @Override
    final void dispatchEvent(PlaybackStateEvent type, Set<EventListener> listeners, PlayerEvent eventDataInfo) {
        PlaybackOpenEvent openEvent;
        PlaybackCloseEvent closeEvent;
        PlaybackPlayEvent playEvent;

        // Constants without a case are ignored without error.
        switch (type) {
        case OPEN:
            openEvent = (PlaybackOpenEvent) eventDataInfo;
            // CopyOnWriteArraySet iterates a snapshot taken when the loop starts. Listeners added
            // or removed by a callback therefore do not change who receives this event.
            for (EventListener listener : listeners) {
                ((PlaybackOpenListener) listener).onPlaybackOpen(openEvent);
            }
            break;

        case CLOSE:
            closeEvent = (PlaybackCloseEvent) eventDataInfo;
            for (EventListener listener : listeners) {
                ((PlaybackCloseListener) listener).onPlaybackClose(closeEvent);
            }
            break;

        case PLAY:
            playEvent = (PlaybackPlayEvent) eventDataInfo;
            for (EventListener listener : listeners) {
                ((PlaybackPlayListener) listener).onPlaybackPlay(playEvent);
            }
            break;
        }
    }
}
