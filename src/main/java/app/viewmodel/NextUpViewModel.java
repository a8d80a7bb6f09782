/*
 * Drives the next-up card: tracks which item follows the current one, from the loaded playlist or
 * from a queue supplied by the next-up controller, and shows the card when playback crosses a
 * configured offset. Time and seek events feed checkNextUpThreshold, which derives the threshold
 * from nextUpOffset, duration and the auto-advance flag and toggles visibility unless a menu is
 * open. Playlist item events advance the pointer and reset seeking and visibility. Menu-visibility
 * callbacks hide the card while a menu is open and re-check the threshold on close. In queue mode,
 * showing the card also reports a time event to the controller.
 */
package app.viewmodel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import eventdata.PlaylistItemEvent;
import eventdata.PlaylistLoadedEvent;
import eventdata.SeekPositionEvent;
import eventdata.TimeEvent;
import eventdata.ViewableChangedEvent;

import listeners.PlaylistItemListener;
import listeners.PlaylistListener;
import listeners.SeekListener;
import listeners.TimeListener;
import listeners.ViewableListener;

import app.events.ControlsEventBus;
import eventbus.PlaylistEventBus;
import eventbus.TimeEventBus;
import eventbus.ViewableEventBus;

import com.longtailvideo.jwplayer.core.PlayerController;

import app.model.Endpoint;
import app.model.Endpoints;

import nextup.NextUpController;

import app.playlist.PlaylistItem;

import events.PlaylistEvent;
import events.SeekEvent;
import events.ViewableEvent;

import java.util.ArrayList;
import java.util.List;

import menu.MenuVisibilityListener;

import util.ValueUtils;

import config.PlayerConfig;

public final class NextUpViewModel extends BaseUiViewModel implements PlaylistItemListener,
        PlaylistListener, SeekListener, TimeListener, ViewableListener, MenuVisibilityListener,
        NextUpController.Listener {

    /**
     * Image and title of the upcoming item; null when there is none.
     */
    public MutableLiveData<String> imageUrl;
    public MutableLiveData<String> titleText;
    // Seconds left in the current item
    public MutableLiveData<Integer> countdown;

    // Events for playlist and time tracking
    private TimeEventBus timeEvents;
    private PlaylistEventBus playlistEvents;
    private ViewableEventBus viewableEvents;

    // Queued items from endpoints
    public List<PlaylistItem> queue;
    // Current playlist, loaded from the playlist event
    public List<PlaylistItem> playlist;
    // Item which is up next, used separately from the playlist for clarity
    @Nullable
    private PlaylistItem nextItem;

    // Current player state
    private double duration;
    /**
     * Both start at -1 until the first time event; a negative duration keeps the threshold from
     * being crossed.
     */
    private double position;

    /**
     * Its nextUpActive flag is cleared on each playlist item.
     */
    public PlayerController player;
    public NextUpController nextUpController;

    // Next up offset from the config
    private int nextUpOffset;
    // While set, next up is not shown; cleared on each playlist item
    public boolean isSeeking;

    // Internal playlist pointer
    public int currentIndex;

    /**
     * Updated from viewable events and passed along when reporting to the controller.
     */
    public boolean isViewable;
    // Determines if display is managed by playlist or endpoint wrapper
    public boolean isQueueMode;

    /**
     * Whole seconds left, truncated from duration minus position; sent with the controller report.
     */
    public int remainingSeconds;

    /**
     * While true, checkNextUpThreshold leaves visibility untouched.
     */
    private boolean menuVisible;
    /**
     * Null until initialize finds a next-up config; checkNextUpThreshold treats null as true.
     */
    private Boolean autoAdvance;

    /**
     * queue starts empty but playlist stays null until a playlist event, so onPlaylistItem needs
     * onPlaylist to have run first.
     */
    public NextUpViewModel(@NonNull ControlsEventBus controlsEvents,
                           @NonNull PlaylistEventBus playlistEvents,
                           @NonNull TimeEventBus timeEvents,
                           @NonNull ViewableEventBus viewableEvents,
                           @NonNull PlayerController adaptiveNativePlayer,
                           @NonNull NextUpController nextUpController) {
        super(controlsEvents);
        this.queue = new ArrayList<>();
        this.duration = -1;
        this.position = -1;
        this.isViewable = false;
        this.isQueueMode = false;
        this.autoAdvance = null;

        this.playlistEvents = playlistEvents;
        this.timeEvents = timeEvents;
        this.viewableEvents = viewableEvents;

        this.player = adaptiveNativePlayer;
        this.nextUpController = nextUpController;

        this.imageUrl = new MutableLiveData<>();
        this.titleText = new MutableLiveData<>();
        this.countdown = new MutableLiveData<>();
    }

    // Logic for determining if nextup should be shown based on duration and interactivity

    private void checkNextUpThreshold(double position) {
        // No card without a next item, and no change while seeking.
        if (this.nextItem == null || this.isSeeking) {
            return;
        }

        double duration = this.duration;
        // A positive offset counts from the start, otherwise from the end
        int offset = this.nextUpOffset;
        boolean thresholdCrossed = false;
        // An unknown duration of -1 skips the check, so thresholdCrossed stays false and the card
        // is hidden.
        if (!(duration < 0)) {
            boolean autoAdvance = ValueUtils.booleanOrDefault(this.autoAdvance, true);
            // Offset 10 shows at position 10 s; offset -10 with duration 120 shows at 110 s;
            // offset 0 shows only at the very end. With auto-advance false the threshold is never
            // crossed.
            if (offset > 0 ? (autoAdvance && position >= offset) : autoAdvance && position >= duration + offset) {
                thresholdCrossed = true;
            }
        }
        // The cast truncates: duration 120.0 and position 109.6 give 10.
        remainingSeconds = (int) (duration - position);
        if (!this.menuVisible) {
            // setVisible runs only when the crossing state differs from the current visibility, so
            // the controller report fires once per crossing rather than on every time tick.
            if (thresholdCrossed != isVisible.getValue()) {
                setVisible(thresholdCrossed);
                if (thresholdCrossed && this.isQueueMode) {
                    this.nextUpController.reportEvent(
                            "time",
                            "nextup",
                            this.currentIndex,
                            this.getVisibleItems(),
                            this.isViewable,
                            this.remainingSeconds);
                }
            }
        }
    }

    private void setCurrentItemText(PlaylistItem currentItem) {
        // Null-safe, so a missing next item clears both fields.
        this.imageUrl.setValue(currentItem == null ? null : currentItem.getImage());
        this.titleText.setValue(currentItem == null ? null : currentItem.getTitle());
    }

    // Overriden methods for player events
    @Override
    public final void onPlaylistItem(PlaylistItemEvent event) {
        // A new item ends any seeking state and hides the card before the pointer moves.
        isSeeking = false;

        player.nextUpActive = false;
        setVisible(false);

        // currentIndex points past the playing item: event index 2 gives 3. When it equals the
        // playlist size the playing item is last and nextItem becomes null.
        this.currentIndex = event.getIndex() + 1;
        int playlistSize = this.playlist.size();
        this.nextItem = this.currentIndex == playlistSize ? null : this.playlist.get(this.currentIndex);

        // Items in the playlist come first; the queue determines next up
        // once the playlist gets to the end.
        if (this.nextItem == null && this.queue.size() > 0) {
            // The same currentIndex indexes the queue: with four queued items and currentIndex 3
            // the fourth becomes next; an index at or past the queue end gives null.
            this.nextItem = this.currentIndex >= this.queue.size() ? null : this.queue.get(this.currentIndex);
        }
        // Shows the upcoming item, not the one now playing.
        setCurrentItemText(nextItem);
    }

    @Override
    public final void onTime(TimeEvent event) {
        this.duration = event.getDuration();
        this.position = event.getPosition();
        this.checkNextUpThreshold(event.getPosition());
        int remaining = (int) (this.duration - this.position);
        this.countdown.setValue(remaining);
        // Hides once less than a whole second remains, because the cast truncates: 0.7 s left
        // gives 0.
        if (remaining == 0) {
            this.setVisible(false);
        }
    }

    @Override
    public final void onMenuVisibilityChanged(boolean visible) {
        // Stored before branching so checkNextUpThreshold sees the new menu state.
        this.menuVisible = visible;

        if (visible) {
            this.setVisible(false);
        } else {
            // Re-checks with the last known position, so the card can reappear without waiting for
            // the next time event.
            checkNextUpThreshold(this.position);
        }
    }

    // Overriden methods for external endpoint events
    @Override
    public final void onNextItemChanged(Endpoint endpoint) {
        // Endpoint changes update only the displayed text, not nextItem.
        setCurrentItemText(endpoint.target);
    }

    // Override methods to perform registrations
    @Override
    public final void initialize(PlayerConfig config) {
        super.initialize(config);
        this.nextUpController.addListener(this);

        // Positive counts from the start, zero or negative from the end; see checkNextUpThreshold.
        this.nextUpOffset = config.getNextUpOffset();

        this.playlistEvents.addListener(PlaylistEvent.PLAYLIST, this);
        this.playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        this.timeEvents.addListener(SeekEvent.SEEK, this);
        this.timeEvents.addListener(SeekEvent.TIME, this);

        this.viewableEvents.addListener(ViewableEvent.VIEWABLE, this);
        // Without a next-up config autoAdvance stays null, which counts as true.
        if (config.getNextUpConfig() != null) {
            this.autoAdvance = config.getNextUpConfig().getAutoAdvance();
        }
    }

    @Override
    public final void removeListeners() {
        super.removeListeners();
        this.nextUpController.removeListener(this);

        this.playlistEvents.removeListener(PlaylistEvent.PLAYLIST, this);
        this.playlistEvents.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
        this.timeEvents.removeListener(SeekEvent.SEEK, this);
        this.timeEvents.removeListener(SeekEvent.TIME, this);

        this.viewableEvents.removeListener(ViewableEvent.VIEWABLE, this);
    }

    @Override
    public final void destroy() {
        super.destroy();
        // Nulls the buses and controller, so removeListeners must run before destroy.
        this.playlistEvents = null;
        this.timeEvents = null;
        this.viewableEvents = null;
        this.player = null;
        this.nextUpController = null;
    }

    // Helper methods for view bindings and click events
    public final List<PlaylistItem> getVisibleItems() {
        List<PlaylistItem> visibleItems;
        if (this.isQueueMode) {
            // Returns a one-item view at currentIndex; subList throws IndexOutOfBoundsException
            // when currentIndex is at or past the end of the list.
            visibleItems = this.queue.subList(this.currentIndex, this.currentIndex + 1);
        } else {
            visibleItems = this.playlist.subList(this.currentIndex, this.currentIndex + 1);
        }
        return visibleItems;
    }

    @Override
    public final void onPlaylist(PlaylistLoadedEvent event) {
        // Loading a playlist leaves queue mode but keeps the old queue contents.
        this.isQueueMode = false;
        this.playlist = event.getPlaylist();
    }

    // external playlist events

    @Override
    public final void onQueueChanged(Endpoints endpoints) {
        // Replaces the queue and restarts at its first item; an empty queue leaves currentIndex
        // and nextItem as they were.
        this.isQueueMode = true;
        this.queue = endpoints.targets;
        if (this.queue.size() > 0) {
            this.currentIndex = 0;
            this.nextItem = this.queue.get(0);
        }
    }

    @Override
    public final void onSeek(SeekPositionEvent event) {
        // The seek offset stands in for the position, checked against the duration from the last
        // time event.
        checkNextUpThreshold(event.getOffset());
    }

    @Override
    public final void onViewable(ViewableChangedEvent event) {
        // Stored only for the controller report in checkNextUpThreshold.
        this.isViewable = event.isViewable();
    }
}
