/*
 * Decides when the registered VisibilityListeners are shown or hidden. The constructor subscribes
 * the manager to playback, playlist, ad and cast buses and to accessibility state changes, and
 * PrivateLifecycleObserverChh removes the same subscriptions on destroy. Event callbacks update
 * the playing flag and show listeners directly, while interaction, pin and cast changes go through
 * scheduleHide, which posts a delayed hideControls on the handler. hideControls rechecks playing,
 * interacting, locked and casting when it fires, so a state change between posting and running can
 * still stop the hide.
 */
package com.jwplayer.ui;

import android.os.Build;
import android.os.Handler;
import android.view.accessibility.AccessibilityManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import adclient.AdClientType;

import app.events.AdEventBus;
import eventbus.CastEventBus;
import eventbus.PlayerEventBus;
import eventbus.PlaylistEventBus;

import events.AdEvent2;
import events.CastEvent;
import events.PlaybackEvent;
import events.PlaylistEvent;

import listeners.AdBreakStartListener;
import listeners.AdEventListener;
import listeners.CastStateListener;
import listeners.ErrorListener;
import listeners.IdleListener;
import listeners.PauseListener;
import listeners.PlaybackStateListener;
import listeners.PlaylistCompleteListener;

import playerevents.AdBreakEndEvent;
import playerevents.AdBreakStartEvent;
import playerevents.CastStateEvent;
import playerevents.ErrorEvent;
import playerevents.IdleEvent;
import playerevents.PauseEvent;
import playerevents.PlayEvent;
import playerevents.PlaylistCompleteEvent;

import uicomponents.InteractionListener;

import viewmodels.ControlbarViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows and hides the registered {@link VisibilityListener}s in response to playback, ad, cast
 * and accessibility state, hiding them after a timeout while playing.
 */
public final class ControlsVisibilityManager implements
    AccessibilityManager.AccessibilityStateChangeListener,
    AdEventListener, AdBreakStartListener, CastStateListener,
    ErrorListener, IdleListener, PauseListener, PlaybackStateListener,
    PlaylistCompleteListener, InteractionListener {

  /**
   * Both timeouts are static, so every instance shares them; the constructor may overwrite
   * normalTimeoutMillis, and onAccessibilityStateChanged copies either it or 2000 into
   * currentTimeoutMillis, which scheduleHide uses as its delay.
   */
  private static int normalTimeoutMillis = 5000;
  private static int currentTimeoutMillis = 2000;

  public List<VisibilityListener> listeners = new ArrayList<>();
  public boolean pinned;
  public boolean casting;
  public boolean locked;
  public boolean interacting;
  /**
   * Package-private so UiComponentFactory.onPlayerState can reset it to false without any playback
   * event.
   */
  boolean playing;
  private Handler handler;
  private Runnable hideTask;

  PlayerEventBus playerEvents;
  PlaylistEventBus playlistEvents;
  AdEventBus adEvents;
  CastEventBus castEvents;
  @NonNull
  AccessibilityManager accessibilityManager;
  private PrivateLifecycleObserverChh lifecycleObserver;

  public ControlsVisibilityManager(@NonNull Lifecycle lifecycle,
                                   @NonNull Handler handler,
                                   @NonNull PlayerEventBus playerEvents,
                                   @NonNull PlaylistEventBus playlistEvents,
                                   @NonNull AdEventBus adEvents,
                                   @NonNull CastEventBus castEvents,
                                   @NonNull AccessibilityManager accessibilityManager) {
    this.handler = handler;
    this.playerEvents = playerEvents;
    this.playlistEvents = playlistEvents;
    this.adEvents = adEvents;
    this.castEvents = castEvents;
    this.accessibilityManager = accessibilityManager;

    // Timeout used while accessibility services are enabled
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      // On API 29 and later the system may lengthen the 5000 ms base to the user's recommended
      // timeout for content with icons and controls; earlier versions keep 5000.
      normalTimeoutMillis = accessibilityManager.getRecommendedTimeoutMillis(normalTimeoutMillis,
          AccessibilityManager.FLAG_CONTENT_ICONS | AccessibilityManager.FLAG_CONTENT_CONTROLS);
    }

    lifecycleObserver = new PrivateLifecycleObserverChh(lifecycle, this);
    // Seeds currentTimeoutMillis from the current state before the listener is added, because the
    // listener only reports later changes.
    onAccessibilityStateChanged(accessibilityManager.isEnabled());
    accessibilityManager.addAccessibilityStateChangeListener(this);

    playerEvents.addListener(PlaybackEvent.PLAY, this);
    playerEvents.addListener(PlaybackEvent.ERROR, this);
    playerEvents.addListener(PlaybackEvent.PAUSE, this);
    playerEvents.addListener(PlaybackEvent.IDLE, this);
    playlistEvents.addListener(PlaylistEvent.PLAYLIST_COMPLETE, this);
    adEvents.addListener(AdEvent2.AD_BREAK_START, this);
    adEvents.addListener(AdEvent2.AD_BREAK_END, this);
    castEvents.addListener(CastEvent.CAST, this);
  }

  private void scheduleHide() {
    // Removes any pending hide first, so at most one hide task posted here is pending and each
    // call restarts the full delay.
    cancelHide();
    hideTask = () -> hideControls();
    handler.postDelayed(hideTask, currentTimeoutMillis);
  }

  private void hideControls() {
    // Example: if playback is paused or the cast flag is set when the task fires, nothing is
    // hidden.
    if (!playing || interacting || locked || casting) {
      return;
    }
    for (VisibilityListener listener : listeners) {
      // A pinned controlbar stays visible while the rest hide; with pinned set and listeners
      // [controlbar, overlay], only the overlay gets onHide.
      if (pinned && listener instanceof ControlbarViewModel) {
        continue;
      }
      listener.onHide();
    }
  }

  @Override
  public void onIdle(IdleEvent idleEvent) {
    playing = false;
    if (pinned || casting) {
      // With pinned but not casting, every listener except the ControlbarViewModel is shown; with
      // casting, all are shown; with neither, nothing changes.
      for (VisibilityListener listener : listeners) {
        // The controlbar is only shown here while casting
        if (!casting && listener instanceof ControlbarViewModel) {
          continue;
        }
        listener.onShow();
      }
    }
  }

  @Override
  public void onAdBreakStart(AdBreakStartEvent event) {
    playing = true;
    // Only breaks whose client is AdClientType.IMA change visibility; for other clients only the
    // playing flag is set.
    if (event.getClient() == AdClientType.IMA) {
      for (VisibilityListener listener : listeners) {
        listener.onHide();
      }
    }
  }

  @Override
  public void onAdBreakEnd(AdBreakEndEvent event) {
    playing = true;
    if (event.getClient() == AdClientType.IMA) {
      for (VisibilityListener listener : listeners) {
        listener.onShow();
      }
    }
  }

  @Override
  public void onPause(PauseEvent pauseEvent) {
    playing = false;
    if (pinned || casting) {
      for (VisibilityListener listener : listeners) {
        listener.onShow();
      }
    }
  }

  @Override
  public void onInteractionStarted() {
    // Only cancels the pending hide; it neither shows listeners nor sets the interacting flag.
    cancelHide();
  }

  /**
   * Unlike setInteractionState alone, this also records the flag that hideControls checks, so a
   * hide already queued is skipped while it is true.
   */
  public void setInteracting(boolean interacting) {
    this.interacting = interacting;
    setInteractionState(interacting);
  }

  public void setInteractionState(boolean isInteracting) {
    if (isInteracting) {
      cancelHide();
      for (VisibilityListener listener : listeners) {
        listener.onShow();
      }
    } else {
      scheduleHide();
    }
  }

  public void cancelHide() {
    if (hideTask != null) {
      handler.removeCallbacks(hideTask);
    }
  }

  public void setPinned(boolean pinned) {
    this.pinned = pinned;
    if (pinned) {
      for (VisibilityListener listener : listeners) {
        // While casting every listener is shown; otherwise only ControlbarViewModel listeners are.
        if (listener instanceof ControlbarViewModel || casting) {
          listener.onShow();
        }
      }
    } else {
      scheduleHide();
    }
  }

  @Override
  public void onError(ErrorEvent error) {
    playing = false;
    // On an error while pinned or casting, all listeners are shown.
    if (pinned || casting) {
      for (VisibilityListener listener : listeners) {
        listener.onShow();
      }
    }
  }

  public void setCasting(boolean casting) {
    this.casting = casting;
    if (casting) {
      for (VisibilityListener listener : listeners) {
        listener.onShow();
      }
    } else {
      // Turning casting off starts a new hide countdown, which still only hides if playback is
      // running.
      scheduleHide();
    }
  }

  @Override
  public void onAccessibilityStateChanged(boolean enabled) {
    if (enabled) {
      // Example: enabled on API 29+ gives the recommended value; disabled restores 2000 ms.
      currentTimeoutMillis = normalTimeoutMillis;
    } else {
      currentTimeoutMillis = 2000;
    }
  }

  @Override
  public void onPlaylistComplete(PlaylistCompleteEvent e) {
    playing = false;
    if (pinned || casting) {
      for (VisibilityListener listener : listeners) {
        listener.onShow();
      }
    }
  }

  @Override
  public void onInteractionEnded() {
    scheduleHide();
  }

  @Override
  public void onCastState(CastStateEvent event) {
    // Cast state events go through setCasting, so they either show every listener or restart the
    // hide timer.
    setCasting(event.isActive());
  }

  @Override
  public void onPlay(PlayEvent playEvent) {
    // Only sets the flag; hiding starts once an interaction end, unpin or cast change schedules
    // it.
    playing = true;
  }

  public interface VisibilityListener {
    void onHide();

    void onShow();
  }
}
