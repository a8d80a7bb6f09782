/*
 * Coordinates the settings menu with four submenu view models, playback and fullscreen state.
 * After initialize, observeStates is posted to the handler and attaches forever-observers to each
 * submenu's availability and selected option. Availability changes rebuild the per-group
 * visibility map through refreshVisibility, and a selection shows the controls and closes the
 * menu. setVisible is the gate for opening and closing: it acts only on a real change, notifies
 * menu listeners when the shown-outside-fullscreen value flips, pauses playback when the menu
 * opens over a playing video, resumes it on close, and marks the control bar as interacting.
 * removeListeners detaches the observers and bus listeners that initialize and observeStates
 * attached.
 */
package app.viewmodel;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import eventdata.FullscreenEvent;
import eventdata.PlaylistItemEvent;

import listeners.FullscreenListener;
import listeners.PlaylistItemListener;

import app.events.ControlsEventBus;
import eventbus.FullscreenEventBus;
import eventbus.PlaylistEventBus;

import com.jwplayer.ui.ControlsVisibilityManager;
import com.longtailvideo.jwplayer.core.PlayerController;

import events.FullscreenEventType;
import events.PlaylistEvent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import media.MediaOption;

import menu.MenuVisibilityListener;
import menu.MenuVisibilityNotifier;
import menu.Submenu;

import state.PlayerStateProvider;

import types.MenuGroup;
import types.PlayerState;

import util.ValueUtils;

import config.PlayerConfig;

/**
 * Tracks which submenus are available and whether the menu is shown.
 */
public final class ControlsViewModel extends BaseUiViewModel implements FullscreenListener, PlaylistItemListener {

    // Submenus whose availability decides whether the menu can be shown
    private PrimarySubmenuViewModel primarySubmenu;
    private TertiarySubmenuViewModel tertiarySubmenu;
    private SecondarySubmenuViewModel secondarySubmenu;
    /**
     * These four submenus feed refreshVisibility; beyond building the map, only whether at least
     * one of them is available matters.
     */
    private PlaybackRateViewModel playbackRateSubmenu;

    // Event buses for fullscreen changes and playlist item changes
    private FullscreenEventBus fullscreenEvents;

    private PlaylistEventBus playlistEvents;

    /**
     * Receives setInteracting with the new visibility each time setVisible actually changes state.
     */
    private ControlsVisibilityManager controlBar;

    // State owned by the ViewModel
    public MutableLiveData<HashMap<MenuGroup, Boolean>> componentVisibility;
    /**
     * True when at least one submenu reported available in the last refreshVisibility;
     * package-private, unlike the other LiveData fields.
     */
    MutableLiveData<Boolean> anyVisible;
    public MutableLiveData<Boolean> isFullscreen;
    public MutableLiveData<Boolean> controlsVisible;
    /**
     * Last option chosen in the primary submenu; initialize resets it to null.
     */
    public MutableLiveData<MediaOption> selectedItem;
    /**
     * Last rate string chosen in the playback rate submenu; initialize seeds it with an empty
     * string.
     */
    public MutableLiveData<String> selectedPlaybackRate;
    public MutableLiveData<MenuGroup> activeMenu;

    // Listeners notified when the menu is shown or hidden
    private List<MenuVisibilityListener> listeners;

    // Last value sent to the listeners, to avoid notifying more than once
    boolean menuShown = false;

    /**
     * Used to defer observeStates until after initialize has returned.
     */
    private Handler handler;

    /**
     * Holds PLAYING while the menu is the reason playback is paused, so the next close resumes it;
     * initialize seeds it with whatever state the provider reports.
     */
    private PlayerState lastPlayerState;

    // Player for play and pause operations
    private PlayerController player;
    // Provides the current player state
    private PlayerStateProvider stateProvider;

    /**
     * Observer instances are kept in fields so removeListeners can pass the very same objects to
     * removeObserver; a freshly created lambda would not match.
     */
    private Observer primaryAvailabilityObserver;
    private Observer secondaryAvailabilityObserver;
    private Observer playbackRateAvailabilityObserver;
    private Observer tertiaryAvailabilityObserver;
    private Observer primarySelectionObserver;
    private Observer secondarySelectionObserver;
    private Observer playbackRateSelectionObserver;
    private Observer tertiarySelectionObserver;

    /**
     * Only stores collaborators and creates empty LiveData holders; nothing is registered or given
     * a value until initialize runs. comp1 to comp4 map to primary, tertiary, secondary and
     * playback rate in that order.
     */
    public ControlsViewModel(@NonNull ControlsEventBus controlsEvents,
                             @NonNull PlaylistEventBus playlistEvents,
                             @NonNull FullscreenEventBus fullscreenEvents,
                             @NonNull PrimarySubmenuViewModel comp1,
                             @NonNull TertiarySubmenuViewModel comp2,
                             @NonNull SecondarySubmenuViewModel comp3,
                             @NonNull PlaybackRateViewModel comp4,
                             @NonNull Handler handler,
                             @NonNull PlayerController player,
                             @NonNull PlayerStateProvider stateProvider,
                             @NonNull List<MenuVisibilityListener> listeners,
                             @NonNull ControlsVisibilityManager controlBar) {
        super(controlsEvents);
        this.playlistEvents = playlistEvents;
        this.fullscreenEvents = fullscreenEvents;

        this.player = player;
        this.stateProvider = stateProvider;
        this.listeners = listeners;
        this.controlBar = controlBar;

        this.handler = handler;
        this.primarySubmenu = comp1;
        this.tertiarySubmenu = comp2;
        this.secondarySubmenu = comp3;
        this.playbackRateSubmenu = comp4;
        this.componentVisibility = new MutableLiveData<>();
        this.anyVisible = new MutableLiveData<>();
        this.isFullscreen = new MutableLiveData<>();
        this.controlsVisible = new MutableLiveData<>();
        this.selectedItem = new MutableLiveData<>();
        this.selectedPlaybackRate = new MutableLiveData<>();
        this.activeMenu = new MutableLiveData<>();
    }

    /**
     * Any tertiary selection shows the controls and closes the menu; the selected value itself is
     * not kept here.
     */
    private void onTertiarySelection(Object newValue) {
        controlsVisible.setValue(true);
        setVisible(false);
    }

    /**
     * The value is cast to String; closing via setVisible(false) resumes playback if the menu had
     * paused it.
     */
    private void onPlaybackRateSelection(Object rate) {
        this.selectedPlaybackRate.setValue((String) rate);
        controlsVisible.setValue(true);
        setVisible(false);
    }

    /**
     * Same as the tertiary case: the selection is not stored, only the controls are shown and the
     * menu closed.
     */
    private void onSecondarySelection(Object selection) {
        controlsVisible.setValue(true);
        setVisible(false);
    }

    /**
     * The value is cast to MediaOption before being published.
     */
    private void onPrimarySelection(Object option) {
        selectedItem.setValue((MediaOption) option);
        controlsVisible.setValue(true);
        setVisible(false);
    }

    /**
     * Rebuilds the map from scratch each call; a submenu whose availability is still null is left
     * out rather than stored as false. Example: primary true, secondary false, tertiary null,
     * playback rate true gives three map entries and anyVisible true. With nothing available the
     * menu is force-closed, so it cannot stay open empty.
     */
    private void refreshVisibility() {
        HashMap<MenuGroup, Boolean> visibility = new HashMap<>();
        boolean hasVisibleComponent = false;
        MenuGroup visibleComponent = null;
        for (Submenu source : Arrays.asList(primarySubmenu, secondarySubmenu, tertiarySubmenu, playbackRateSubmenu)) {
            Boolean itemVisible = (Boolean) source.isMenuAvailable().getValue();
            if (itemVisible != null) {
                visibility.put(source.getMenuGroup(), itemVisible);
                if (itemVisible && visibleComponent == null) {
                    visibleComponent = source.getMenuGroup();
                }
            }
        }

        hasVisibleComponent = visibleComponent != null;
        anyVisible.setValue(hasVisibleComponent);
        componentVisibility.setValue(visibility);
        if (!hasVisibleComponent) { setVisible(false); }
    }

    /**
     * observeForever delivers an already-set value at once, so attaching the availability
     * observers can trigger refreshVisibility up to four times in a row. This runs once; a second
     * run would overwrite the fields while the earlier observers stayed attached.
     */
    private void observeStates() {
        primaryAvailabilityObserver = t -> onPrimaryAvailabilityChanged(t);
        secondaryAvailabilityObserver = t -> onSecondaryAvailabilityChanged(t);
        playbackRateAvailabilityObserver = t -> onPlaybackRateAvailabilityChanged(t);
        tertiaryAvailabilityObserver = t -> onTertiaryAvailabilityChanged(t);
        primarySelectionObserver = t -> onPrimarySelection(t);
        secondarySelectionObserver = t -> onSecondarySelection(t);
        playbackRateSelectionObserver = t -> onPlaybackRateSelection(t);
        tertiarySelectionObserver = t -> onTertiarySelection(t);

        primarySubmenu.isMenuAvailable().observeForever(primaryAvailabilityObserver);
        secondarySubmenu.isMenuAvailable().observeForever(secondaryAvailabilityObserver);
        playbackRateSubmenu.isMenuAvailable().observeForever(playbackRateAvailabilityObserver);
        tertiarySubmenu.isMenuAvailable().observeForever(tertiaryAvailabilityObserver);

        primarySubmenu.getSelectedOption().observeForever(primarySelectionObserver);
        secondarySubmenu.getSelectedOption().observeForever(secondarySelectionObserver);
        playbackRateSubmenu.getSelectedOption().observeForever(playbackRateSelectionObserver);
        tertiarySubmenu.getSelectedOption().observeForever(tertiarySelectionObserver);
    }

    // Overriden methods
    @Override
    public final void setVisible(Boolean visible) {
        // Only respond and notify listeners if the state has changed
        boolean wasVisible = ValueUtils.booleanOrDefault(isVisible.getValue(), false);
        // A null argument counts as false for the change check.
        boolean nowVisible = ValueUtils.booleanOrDefault(visible, false);
        if (wasVisible != nowVisible) {
            super.setVisible(nowVisible);

            // The menu counts as shown only outside fullscreen
            boolean fullscreen = ValueUtils.booleanOrDefault(isFullscreen.getValue(), false);
            // Uses the raw argument, so the menu is reported shown only when opening outside
            // fullscreen; inside fullscreen listeners see false.
            boolean showMenu = visible && !fullscreen;
            // Listeners hear only flips of menuShown, not every open or close; opening in
            // fullscreen changes isVisible but leaves menuShown false, so nothing is sent.
            if (showMenu != menuShown) {
                MenuVisibilityNotifier.notifyListeners(listeners, showMenu);
            }

            // Respond to pause / play based on visibility
            fullscreen = ValueUtils.booleanOrDefault(isFullscreen.getValue(), false);
            // Pauses only when opening outside fullscreen while PLAYING, and records PLAYING so a
            // later close knows to resume.
            if (visible && stateProvider.getState() == PlayerState.PLAYING && !fullscreen) {
                lastPlayerState = stateProvider.getState();

                player.pause();
            }
            // lastPlayerState is cleared after resuming, so a later hide does not resume playback
            // the menu did not pause.
            if (!visible && lastPlayerState == PlayerState.PLAYING) {
                player.play();
                lastPlayerState = null;
            }

            // Keeps the control bar in interacting mode for as long as the menu is open.
            controlBar.setInteracting(nowVisible);

            // Updated after the notify check so the next call compares against the last value
            // listeners were sent.
            menuShown = showMenu;
        }
    }

    @Override
    public final void initialize(PlayerConfig config) {
        // Base initialization runs first, before any default value is written here.
        super.initialize(config);
        playlistEvents.addListener(PlaylistEvent.PLAYLIST_ITEM, this);
        fullscreenEvents.addListener(FullscreenEventType.FULLSCREEN, this);
        // Defaults are set before the observers attach, so the first refreshVisibility and
        // setVisible calls read false rather than null.
        anyVisible.setValue(false);
        isFullscreen.setValue(false);
        controlsVisible.setValue(false);
        selectedItem.setValue(null);
        selectedPlaybackRate.setValue("");
        lastPlayerState = stateProvider.getState();

        // Posted rather than called directly, so observers attach on a later pass of the handler's
        // queue, after initialize returns.
        handler.post(() -> this.observeStates());
    }

    @Override
    public final void removeListeners() {
        super.removeListeners();

        playlistEvents.removeListener(PlaylistEvent.PLAYLIST_ITEM, this);
        fullscreenEvents.removeListener(FullscreenEventType.FULLSCREEN, this);

        // Removes the same instances observeStates attached.
        primarySubmenu.isMenuAvailable().removeObserver(primaryAvailabilityObserver);
        secondarySubmenu.isMenuAvailable().removeObserver(secondaryAvailabilityObserver);
        playbackRateSubmenu.isMenuAvailable().removeObserver(playbackRateAvailabilityObserver);
        tertiarySubmenu.isMenuAvailable().removeObserver(tertiaryAvailabilityObserver);

        primarySubmenu.getSelectedOption().removeObserver(primarySelectionObserver);
        secondarySubmenu.getSelectedOption().removeObserver(secondarySelectionObserver);
        playbackRateSubmenu.getSelectedOption().removeObserver(playbackRateSelectionObserver);
        tertiarySubmenu.getSelectedOption().removeObserver(tertiarySelectionObserver);

    }

    @Override
    public final void destroy() {
        // Nulls the buses, player and state provider, so removeListeners must run before this,
        // since it dereferences the buses.
        super.destroy();
        playlistEvents = null;
        fullscreenEvents = null;
        player = null;
        stateProvider = null;
    }

    @Override
    public final void onFullscreen(FullscreenEvent event) {
        // Leaving fullscreen closes the menu before isFullscreen is updated, so setVisible still
        // reads fullscreen as true; entering fullscreen does not close the menu.
        if (!event.isFullscreen()) {
            setVisible(false);
        }

        isFullscreen.setValue(event.isFullscreen());
    }

    // Availability of a submenu changed
    private void onTertiaryAvailabilityChanged(Object state) {
        // Every availability change triggers a full recompute; the passed value is ignored. The
        // same holds for the three handlers below.
        refreshVisibility();
    }

    private void onPlaybackRateAvailabilityChanged(Object state) {
        refreshVisibility();
    }

    private void onSecondaryAvailabilityChanged(Object state) {
        refreshVisibility();
    }

    private void onPrimaryAvailabilityChanged(Object state) {
        refreshVisibility();
    }

    @Override
    public final void onPlaylistItem(PlaylistItemEvent event) {
        // A new playlist item always closes the menu, resuming playback if the menu had paused it.
        setVisible(false);
    }

    public final void setActiveMenu(MenuGroup menu) {
        // Stores the group as given, without checking it against the available submenus.
        activeMenu.setValue(menu);
    }
}
