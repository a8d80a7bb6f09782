/*
 * Keeps two observable flags for a click overlay and forwards taps on the display. The constructor
 * registers the instance with the playlist and ad-break dispatchers straight away, so isAdPlaying
 * turns true between an ad-break start and its end and returns to false on each new playlist item.
 * onDisplayClick sends one DisplayClickEvent to both the inherited context bus and the separately
 * injected click bus. release removes the three listeners and nulls the buses and the player API
 * reference, so no other method should be called after it.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;

import app.events.AdEventBus;
import app.events.ControlsEventBus;
import app.events.PlaylistDispatcher;
import event.AdBreakEndEvent;
import event.AdBreakStartEvent;
import events.DisplayClickEvent;
import events.PlaylistItemEvent;
import eventtypes.AdEventType;
import eventtypes.ControlsEventType;
import eventtypes.PlaylistEventType;
import listeners.AdBreakEndListener;
import app.events2.AdBreakStartListener;
import listeners.PlaylistItemListener;
import tracking.AnalyticsTracker;

public final class ClickOverlayModel extends ObservableViewModel implements AnalyticsTracker.ScriptProvider, AdBreakEndListener, AdBreakStartListener, PlaylistItemListener {
    public MutableLiveData<Boolean> isOverlayVisible;
    public MutableLiveData<Boolean> isAdPlaying;
    private AdEventBus adBreakEvents;
    private AnalyticsTracker playerApiRef;
    private ControlsEventBus clickEvents;
    private final PlaylistDispatcher playlistEventsRef;

    /**
     * context goes to the superclass as the inherited dispatch target, while clickEvents is kept
     * as a second target for onDisplayClick. isOverlayVisible starts true, but setVisible(false)
     * is applied to the inherited visibility, so the two start out different.
     */
    public ClickOverlayModel(ControlsEventBus context, ControlsEventBus clickEvents, PlaylistDispatcher playlistEvents, AdEventBus adBreakEvents, AnalyticsTracker playerApiRef) {
        super(context);
        this.clickEvents = clickEvents;
        this.playlistEventsRef = playlistEvents;
        this.adBreakEvents = adBreakEvents;
        this.playerApiRef = playerApiRef;
        MutableLiveData<Boolean> mutableLiveData = new MutableLiveData<>();
        this.isOverlayVisible = mutableLiveData;
        mutableLiveData.setValue(Boolean.TRUE);
        setVisible(Boolean.FALSE);
        MutableLiveData<Boolean> mutableLiveData2 = new MutableLiveData<>();
        this.isAdPlaying = mutableLiveData2;
        mutableLiveData2.setValue(Boolean.FALSE);
        // Listeners are added here instead of in an attach override, so ad and playlist events
        // reach this model from construction until release.
        playlistEvents.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
        adBreakEvents.addListener(AdEventType.AD_BREAK_START, this);
        adBreakEvents.addListener(AdEventType.AD_BREAK_END, this);
    }

    @Override // tracking.AnalyticsTracker.ScriptProvider
    public final void setPlayerApi(AnalyticsTracker playerApi) {
        this.playerApiRef = playerApi;
    }

    /**
     * Reads the attached flag held by the superclass; PlayerViewModel.setVisible only allows
     * showing its controls while this returns true.
     */
    public final boolean isActive() {
        return this.attached;
    }

    public final void onDisplayClick() {
        // One event instance is built and dispatched twice, first to the context bus and then to
        // clickEvents.
        DisplayClickEvent event = new DisplayClickEvent(this.playerApiRef);
        this.context.dispatch(ControlsEventType.DISPLAY_CLICK, event);
        this.clickEvents.dispatch(ControlsEventType.DISPLAY_CLICK, event);
    }

    public final void setOverlayVisible(boolean visible) {
        this.isOverlayVisible.setValue(visible);
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent event) {
        // A new playlist item clears the ad flag even if no AD_BREAK_END arrived for the previous
        // item.
        this.isAdPlaying.setValue(Boolean.FALSE);
    }

    @Override
    public final void onAdBreakStart(AdBreakStartEvent adBreakStartEvent) {
        this.isAdPlaying.setValue(Boolean.TRUE);
    }

    @Override
    public final void onAdBreakEnd(AdBreakEndEvent adBreakEndEvent) {
        this.isAdPlaying.setValue(Boolean.FALSE);
    }

    @Override
    public final void release() {
        // The superclass is released before the listeners are removed and before the references
        // are nulled.
        super.release();
        this.clickEvents = null;
        this.playlistEventsRef.removeListener(PlaylistEventType.PLAYLIST_ITEM, this);
        this.adBreakEvents.removeListener(AdEventType.AD_BREAK_START, this);
        this.adBreakEvents.removeListener(AdEventType.AD_BREAK_END, this);
        this.adBreakEvents = null;
        this.playerApiRef = null;
    }
}
