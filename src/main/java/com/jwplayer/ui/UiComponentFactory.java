/*
 * Builds the player's controls view models, wiring each to the shared event buses, the player core
 * and the ControlsVisibilityManager, and stores them in components keyed by UiGroup. The
 * constructor only posts createComponents to the handler, so the map is empty until that task
 * runs; later posts from onPlayerState and the menu controllers queue behind it on the same
 * handler. onPlayerState configures or disables each group, setControlsVisible broadcasts a
 * controls event and shows toggleable view models, and the controllers built inside
 * createComponents look view models up from the map when called.
 */
package com.jwplayer.ui;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.framework.SessionManager;
import com.longtailvideo.jwplayer.core.PlayerCore;

import adsource.AdSource;

import configuration.PlayerConfig;

import eventbus.StyleEventBus;

import eventrouting.EventBusGroup;

import events.ControlsEvent;

import playerapi.AnalyticsTracker;
import playerapi.PlayerState;
import playerapi.UiGroup;

import playerevents.ControlsVisibilityEvent;

import uicomponents.UiComponent;

import uimodel.CastingState;
import uimodel.PlayerUiModel;

import util.Booleans;

import viewmodels.AudioTracksMenuViewModel;
import viewmodels.CaptionsMenuViewModel;
import viewmodels.CastingMenuViewModel;
import viewmodels.CenterControlsViewModel;
import viewmodels.ControlbarViewModel;
import viewmodels.ControlsContainerViewModel;
import viewmodels.ErrorViewModel;
import app.viewmodel.NextUpViewModel;
import viewmodels.OverlayViewModel;
import app.viewmodel.PlaybackRateViewModel;
import viewmodels.PlaylistViewModel;
import viewmodels.QualityMenuViewModel;
import viewmodels.SettingsMenuViewModel;
import viewmodels.ToggleableViewModel;
import viewmodels.UiViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Creates the controls view models, keeps them by {@link UiGroup} and passes player
 * configuration and controls visibility changes on to them.
 */
public final class UiComponentFactory implements AnalyticsTracker.PlayerReceiver {

  /**
   * Public and mutable; filled only by createComponents, one entry per group it creates.
   */
  public HashMap<UiGroup, UiViewModel> components = new HashMap<>();

  private Handler handler;

  private PlayerUiModel playerModel;
  private EventBusGroup mainConfig;
  private EventBusGroup castConfig;
  private PlayerCore core;
  private ControlsVisibilityManager controlsManager;
  /**
   * Receivers that get the AnalyticsTracker; the factory adds itself, the controls container and
   * the controlbar view model.
   */
  private List<AnalyticsTracker.PlayerReceiver> componentList;
  private AnalyticsTracker player;

  private SessionManager sessionManager;
  private AdSource adSource;
  private MediaRouter mediaRouter;
  private StyleEventBus styleConfig;

  public UiComponentFactory(PlayerUiModel playerModel, EventBusGroup mainConfig, EventBusGroup castConfig,
      PlayerCore core, Handler handler,
      ControlsVisibilityManager visibilityManager, ArrayList<AnalyticsTracker.PlayerReceiver> componentList,
      AdSource adSource, MediaRouter mediaRouter, SessionManager sessionManager,
      StyleEventBus styleConfig) {

    this.playerModel = playerModel;
    this.mainConfig = mainConfig;
    this.castConfig = castConfig;
    this.core = core;
    this.handler = handler;

    this.controlsManager = visibilityManager;

    this.componentList = componentList;
    this.sessionManager = sessionManager;
    this.styleConfig = styleConfig;

    // Registers this factory so setPlayer can deliver the tracker; the player field is read when
    // createComponents runs, so the tracker set by then is the one the container receives.
    componentList.add(this);
    this.adSource = adSource;
    this.mediaRouter = mediaRouter;
    // Deferred to the handler, so getComponent returns null for every group until this task has
    // run.
    handler.post(this::createComponents);
  }

  /*
   * Creates the view models in dependency order: view models that are passed to others are
   * created first.
   */
  private void createComponents() {
    // Container for the controls
    ControlsContainerViewModel controlsViewModel = new ControlsContainerViewModel(mainConfig.controlsEvents,
        castConfig.controlsEvents, mainConfig.playlistEvents,
        mainConfig.adEvents, player);
    // Created first because CenterControlsViewModel and ControlbarViewModel both receive the
    // container.
    components.put(UiGroup.PLAYER_CONTROLS_CONTAINER, controlsViewModel);
    componentList.add(controlsViewModel);

    NextUpViewModel nextUpViewModel = new NextUpViewModel(mainConfig.controlsEvents,
        mainConfig.playlistEvents, mainConfig.playbackEvents,
        mainConfig.playlistItemEvents, core, core.mediaResolver);
    components.put(UiGroup.NEXT_UP, nextUpViewModel);

    components.put(UiGroup.ERROR,
        new ErrorViewModel(mainConfig.errorEvents, mainConfig.controlsEvents,
            mainConfig.playerEvents, mainConfig.playlistEvents));

    components.put(UiGroup.OVERLAY, new OverlayViewModel(core, mainConfig.playerEvents, mainConfig.playlistEvents,
        mainConfig.errorEvents, mainConfig.controlsEvents, mainConfig.adEvents,
        mainConfig.displayEvents));

    // Built before the casting menu view model exists, so each method looks CASTING_MENU up from
    // the map at call time; that entry is only added at the end of createComponents.
    CastingMenuController menuController = new CastingMenuController() {
      @Override
      public void onConnectClick() {
        final UiViewModel model = components
            .get(UiGroup.CASTING_MENU);
        // Posted rather than applied inline, so the visibility change runs on the handler's thread
        // after the current task.
        handler.post(() -> model.setUiLayerVisibility(true));
      }

      @Override
      public LiveData<CastingState> getState() {
        return ((CastingMenuViewModel) components.get(UiGroup.CASTING_MENU))
            .castingState;
      }

      @Override
      public LiveData<String> getDeviceName() {
        return ((CastingMenuViewModel) components.get(UiGroup.CASTING_MENU))
            .deviceName;
      }

      @Override
      public void onDisconnect() {
        CastingMenuViewModel model = (CastingMenuViewModel) components
            .get(UiGroup.CASTING_MENU);
        // Does nothing unless the model reports casting; otherwise it unselects through the
        // model's media router, marks the state DISCONNECTED, clears the device name and hides the
        // menu layer.
        if (model.isCasting()) {
          model.mediaRouter.unselect(1);
          model.castingState.setValue(CastingState.DISCONNECTED);
          model.deviceName.setValue(null);
          model.setUiLayerVisibility(false);
        }
      }

      @Override
      public LiveData<Boolean> getVisible() {
        return ((CastingMenuViewModel) components.get(UiGroup.CASTING_MENU))
            .visible;
      }
    };

    // The visibility manager is passed twice, filling two separate constructor parameters.
    CenterControlsViewModel controlBarViewModel = new CenterControlsViewModel(playerModel,
        core, mainConfig.errorEvents, mainConfig.controlsEvents, mainConfig.playerEvents,
        mainConfig.playlistEvents, mainConfig.playbackEvents, mainConfig.adEvents,
        mainConfig.displayEvents, mainConfig.castEvents, controlsManager,
        controlsManager, controlsViewModel, menuController);
    components.put(UiGroup.CENTER_CONTROLS, controlBarViewModel);

    List<UiComponent> centerControls = new ArrayList<>();
    centerControls.add(nextUpViewModel);
    // Captions menu
    CaptionsMenuViewModel captionsSubMenuViewModel =
        new CaptionsMenuViewModel(core, mainConfig.captionsEvents, mainConfig.playlistEvents,
            mainConfig.controlsEvents, controlsManager);
    components.put(UiGroup.SETTINGS_CAPTIONS_SUBMENU,
        captionsSubMenuViewModel);

    // Quality menu
    QualityMenuViewModel selectionOnly =
        new QualityMenuViewModel(core, mainConfig.qualityEvents, mainConfig.playlistEvents,
            mainConfig.controlsEvents, controlsManager);
    components.put(UiGroup.SETTINGS_QUALITY_SUBMENU, selectionOnly);

    // Audio tracks menu
    AudioTracksMenuViewModel audioSubMenuControllerViewModel =
        new AudioTracksMenuViewModel(core, mainConfig.audioTrackEvents, mainConfig.playlistEvents,
            mainConfig.controlsEvents, controlsManager);
    components.put(UiGroup.SETTINGS_AUDIOTRACKS_SUBMENU,
        audioSubMenuControllerViewModel);

    // Playback Rate menu
    PlaybackRateViewModel playbackRateViewModel =
        new PlaybackRateViewModel(core,
            mainConfig.playerEvents, mainConfig.playlistEvents, mainConfig.playbackEvents,
            mainConfig.controlsEvents, controlsManager);
    components.put(UiGroup.SETTINGS_PLAYBACK_SUBMENU,
        playbackRateViewModel);

    // Submenu list handed to the settings menu; it holds only the center controls view model.
    ArrayList<UiComponent> subMenus = new ArrayList<>();
    subMenus.add(controlBarViewModel);

    // Settings menu
    SettingsMenuViewModel settingsMenuViewModel =
        new SettingsMenuViewModel(mainConfig.controlsEvents, mainConfig.playlistEvents,
            mainConfig.displayEvents, selectionOnly, captionsSubMenuViewModel,
            audioSubMenuControllerViewModel, playbackRateViewModel, handler,
            core, core.playerController, subMenus, controlsManager);
    components.put(UiGroup.SETTINGS_MENU, settingsMenuViewModel);

    // Each method reads SETTINGS_MENU from the map when called instead of capturing
    // settingsMenuViewModel.
    SettingsMenuController menuController1 =
        new SettingsMenuController() {
          @Override
          public void onOpen() {
            final UiViewModel model = components
                .get(UiGroup.SETTINGS_MENU);
            handler.post(() -> {
              model.setUiLayerVisibility(true);
              SettingsMenuViewModel settingsMenu = (SettingsMenuViewModel) model;
              // Opening makes the layer visible and selects the captions submenu.
              settingsMenu.setActiveMenu(UiGroup.SETTINGS_CAPTIONS_SUBMENU);
            });
          }

          @Override
          public void setOpen(boolean open) {
            final UiViewModel model = components
                .get(UiGroup.SETTINGS_MENU);
            handler.post(() -> {
              model.setUiLayerVisibility(open);
            });
          }

          @Override
          public void onClose() {
            final UiViewModel model = components
                .get(UiGroup.SETTINGS_MENU);
            handler.post(() -> {
              model.setUiLayerVisibility(true);
              SettingsMenuViewModel settingsMenu = (SettingsMenuViewModel) model;
              // onClose sets the layer visible as well, and selects the playback submenu.
              settingsMenu.setActiveMenu(UiGroup.SETTINGS_PLAYBACK_SUBMENU);
            });
          }

          @Override
          public boolean isOpen() {
            final UiViewModel model = components
                .get(UiGroup.SETTINGS_MENU);
            Boolean val = model.uiLayerVisibility.getValue();
            // A null visibility value counts as closed.
            return Booleans.valueOrDefault(val, false);
          }
        };

    // Each isActive() call on this check toggles the playlist as a side effect and reports the new
    // visibility.
    ActiveCheck playlistCheck = () -> togglePlaylist();
    ControlbarViewModel controlbarViewModel = new ControlbarViewModel(handler, playerModel,
        core, core.mediaResolver, mainConfig.errorEvents, mainConfig.playerEvents,
        mainConfig.playlistEvents, mainConfig.mediaEvents, mainConfig.displayEvents,
        mainConfig.playbackEvents, mainConfig.captionsEvents, mainConfig.controlbarEvents,
        mainConfig.controlsEvents, castConfig.controlsEvents, mainConfig.adEvents,
        playlistCheck, menuController1, settingsMenuViewModel,
        controlsManager, controlsManager, adSource, controlsViewModel, styleConfig);
    components.put(UiGroup.CONTROLBAR, controlbarViewModel);
    componentList.add(controlbarViewModel);

    // The playlist view model receives the controlbar, center controls and next-up view models.
    List<UiComponent> group = new ArrayList<>();
    group.add(controlbarViewModel);
    group.add(controlBarViewModel);
    group.add(nextUpViewModel);

    // Playlist view
    components.put(UiGroup.PLAYLIST,
        new PlaylistViewModel(mainConfig.controlsEvents, mainConfig.playlistEvents,
            mainConfig.playlistItemEvents, mainConfig.playerEvents, mainConfig.displayEvents,
            core, core.playerController,
            group, core.mediaResolver));

    List<UiComponent> castingSubMenus = new ArrayList<>();
    castingSubMenus.add(controlbarViewModel);
    castingSubMenus.add(controlBarViewModel);

    // Added last; the casting controller's lookups only find an entry from here on.
    components.put(UiGroup.CASTING_MENU,
        new CastingMenuViewModel(mainConfig.controlsEvents,
            core, core.playerController, castingSubMenus,
            controlsManager, mediaRouter, sessionManager,
            mainConfig.playerEvents));
  }


  private void updateVisibility() {
    // Suppressed controls are left as they are.
    if (playerModel.controlsSuppressed) {
      return;
    }
    PlayerState state = playerModel.playerState.getValue();
    // Example: state IDLE gives active false, so the controlbar is skipped, other toggleable view
    // models are shown and no hide is scheduled; a null state is inactive too.
    boolean active = state == PlayerState.PLAYING
        || state == PlayerState.PAUSED
        || state == PlayerState.LOADING;
    Set<UiGroup> keys = components.keySet();
    // Only view models that are ToggleableViewModel are changed.
    for (UiGroup key : keys) {
      UiViewModel vm = components.get(key);
      if (vm instanceof ControlbarViewModel && !active) {
        continue;
      }
      if (vm instanceof ToggleableViewModel) {
        ((ToggleableViewModel) vm).setUiLayerVisibility(true);
      }
    }
    if (state == PlayerState.PLAYING) {
      // While playing, starts the auto-hide countdown through the manager after showing.
      controlsManager.onInteractionEnded();
    }
  }

  /**
   * Applies the config to the view models of the displayed groups and disables the others.
   *
   * @param playerConfig the config to apply
   */
  private void applyPlayerState(PlayerConfig playerConfig) {
    // Iterates every UiGroup value rather than the map's keys, so each group is either configured
    // or disabled.
    Set<UiGroup> visibleKeys = playerConfig.getUiConfig().getDisplayedUiGroups();
    for (UiGroup key : UiGroup.values()) {
      UiViewModel vm = components.get(key);
      if (visibleKeys.contains(key)) {
        vm.applyConfig(playerConfig);
      } else {
        vm.disable();
      }
    }
  }

  /**
   * Toggles the playlist and returns the new playlist visibility state.
   * Returns false if there is no playlist or its visibility is not known.
   */
  private boolean togglePlaylist() {
    PlaylistViewModel playlistViewModel =
        (PlaylistViewModel) components.get(UiGroup.PLAYLIST);
    if (playlistViewModel != null) {
      // A null visibility means unknown, and nothing is toggled.
      Boolean current = playlistViewModel.uiLayerVisibility.getValue();
      if (current != null) {
        boolean toggle = !current;
        playlistViewModel.setUiLayerVisibility(toggle);
        // Example: visibility false becomes true, onOpened is reported with "interaction" for both
        // arguments, and true is returned.
        if (toggle) {
          playlistViewModel.onOpened("interaction", "interaction");
        } else {
          playlistViewModel.onClosed("interaction");
        }
        return toggle;
      }
    }
    return false;
  }

  /**
   * Retrieves the corresponding component associated to the given key.
   * @param key the group of the component
   * @return an instance of the corresponding component linked to the key, or null.
   */
  @Nullable
  public UiViewModel getComponent(@NonNull UiGroup key) {
    if (components.containsKey(key)) {
      return components.get(key);
    }
    return null;
  }

  /**
   * Applies the given config to the view models on the handler's thread.
   * @param config the config to apply
   */
  public void onPlayerState(PlayerConfig config) {
    // Cleared synchronously before the config is applied, so a hide task firing in between hides
    // nothing.
    controlsManager.playing = false;
    // Posted after createComponents on the same handler, so when called after construction it runs
    // once the map is filled.
    handler.post(() -> applyPlayerState(config));
  }

  /*
   * Sends the controls event and, when enabled, shows the controls.
   *
   * @param enabled
   */
  public void setControlsVisible(boolean enabled) {
    ControlsVisibilityEvent event =
        new ControlsVisibilityEvent(player, enabled);
    // The same event object goes to both the main and the cast controls bus.
    mainConfig.controlsEvents.dispatchEvent(ControlsEvent.CONTROLS, event);
    castConfig.controlsEvents.dispatchEvent(ControlsEvent.CONTROLS, event);
    // Disabling only dispatches the event; no view model is changed here.
    if (enabled) {
      updateVisibility();
    }
  }

  @Override
  public void setPlayer(AnalyticsTracker player) {
    this.player = player;
  }

  /*
   * Callback interface to handle visibility / actions associated with the settings modal.
   */
  public interface SettingsMenuController {
    void onOpen();

    void setOpen(boolean open);

    void onClose();

    boolean isOpen();
  }

  /*
   * Callback interface to handle visibility / actions associated with the casting menu.
   */
  public interface CastingMenuController {
    void onConnectClick();

    LiveData<Boolean> getVisible();

    LiveData<CastingState> getState();

    LiveData<String> getDeviceName();

    void onDisconnect();
  }

  /**
   * Implemented in createComponents by a lambda that toggles the playlist.
   */
  public interface ActiveCheck {
    boolean isActive();
  }
}
