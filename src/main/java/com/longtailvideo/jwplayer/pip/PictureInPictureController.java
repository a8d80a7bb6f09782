/*
 * Connects the player to Android picture-in-picture. attach takes an activity and registers
 * playback and ad listeners plus a broadcast receiver on it; given null, it removes them again.
 * enterPipMode sizes the PiP window from the player view and hides the regular controls.
 * updatePipActions publishes rewind, play/pause and forward buttons, whose broadcasts come back to
 * PipActionReceiver and drive the player. The playerState field chooses the play/pause button's
 * icon and extra, and the play and ad-break callbacks change it. attach with an activity must run
 * before entering PiP, because both paths read the activity and the action string that attach
 * sets.
 */
package com.longtailvideo.jwplayer.pip;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.Icon;
import android.os.BaseBundle;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Rational;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.Lifecycle;

import com.jwplayer.pub.view.JWPlayerView;
import com.jwplayer.ui.UiComponentFactory;

import payloads.AdBreakEndEvent;
import payloads.AdBreakStartEvent;
import payloads.ContentResumeEvent;
import payloads.PipOpenEvent;
import payloads.PlayEvent;

import controls.ControlsHelper;

import events.AdEvent2;
import events.OpenCloseEvent;
import events.PlaybackEvent;

import listeners.AdBreakStartListener;
import listeners.AdEventListener;
import listeners.PlayListener;
import listeners.PlaybackStateListener;

import app.events.AdEventBus;
import dispatch.PipEventDispatcher;
import dispatch.PlaybackEventBus;

import app.ui.res.ColorResources;
import app.ui.res.DrawableIds;

import enums.UiGroup;

import handlers.PipHandler;

import java.util.ArrayList;

import errors.ErrorReporter;

import viewmodels.CenterControlsViewModel;
import viewmodels.ControlsContainerViewModel;

/**
 * Controls the setting up and registering of the PiP LifecycleObserver and the action BroadcastReceiver
 */
public final class PictureInPictureController implements AdEventListener, AdBreakStartListener, PlayListener, PlaybackStateListener, PipHandler {
    /**
     * Lets the center controls ask the controller to enter PiP; attach points it at enterPipMode
     * and detach clears it.
     */
    public interface PipStateChecker {
        boolean isActive();
    }

    private final ErrorReporter errorReporter;
    private final UiComponentFactory uiManager;
    private final ControlsHelper controlsHelper;
    private final JWPlayerView playerView;
    private final com.longtailvideo.jwplayer.core.PlayerController player;
    private final PlaybackEventBus playerEvents;
    private final AdEventBus adEvents;
    private final PipEventDispatcher[] plugins;
    private BroadcastReceiver receiver;
    private PictureInPictureParams.Builder pipParamsBuilder;
    /**
     * Broadcast action shared by the button intents and the receiver filter; attach replaces it
     * with the activity's package name, and because it is static every controller instance sees
     * the same value.
     */
    private static String mediaControlAction = "media_control";
    private final int stateOne = 1;
    private final int stateZero = 0;
    private final int stateTwo = 1;
    private final int stateThree = 0;
    private final int stateFour = 2;
    private final int stateFive = 3;
    private final int stateSix = 4;
    /**
     * Index into the icon table in updatePipActions and the extra sent by the play/pause button: 0
     * shows pause and sends pause, 1 shows play and sends play, 2 shows a transparent icon whose
     * press does nothing.
     */
    private int playerState = 1;
    /**
     * Together with paused, gates automatic entry on the close-system-dialogs broadcast; paused is
     * written by PrivateLifecycleObserverPhi on activity pause and resume.
     */
    private boolean autoEnterEnabled = true;
    boolean paused = false;

    private final Rational minAspectRatio;
    private final Rational maxAspectRatio;
    /**
     * Computed on the first enterPipMode from the view's size and then reused on every later
     * entry, as is sourceRect, so a resized view keeps the first values.
     */
    private Rational aspectRatio = null;
    private Rect sourceRect = null;

    private final PrivateLifecycleObserverPhi lifecycleObserver;
    private Activity activity = null;
    private ActionBar actionBar;
    private CenterControlsViewModel centerControls;
    private ControlsContainerViewModel controlsContainer;
    private PipStateChecker pipStateChecker;

    /**
     * Constructor for the PictureInPictureController class
     * Sets the activity lifecycle to receive PictureInPicture mode changes
     *
     * @param playerView The {@link JWPlayerView} that will enter PictureInPicture mode
     * @param lifecycle  The lifecycle from the AppCompatActivity's the player is attached to
     */
    public PictureInPictureController(@NonNull final com.longtailvideo.jwplayer.core.PlayerController player,
                                      @NonNull final UiComponentFactory uiManager,
                                      @NonNull final ControlsHelper controlsHelper,
                                      @NonNull final ErrorReporter errorReporter,
                                      @NonNull final PlaybackEventBus playerEvents,
                                      @NonNull final AdEventBus adEvents,
                                      @NonNull final PipEventDispatcher[] plugins,
                                      @NonNull final JWPlayerView playerView,
                                      @NonNull final Rational minAspectRatio,
                                      @NonNull final Rational maxAspectRatio,
                                      @NonNull final Lifecycle lifecycle) {
        this.errorReporter = errorReporter;
        this.uiManager = uiManager;
        this.controlsHelper = controlsHelper;
        this.playerView = playerView;
        this.player = player;
        this.playerEvents = playerEvents;
        this.adEvents = adEvents;
        this.plugins = plugins;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            pipParamsBuilder = new PictureInPictureParams.Builder();
        }
        this.minAspectRatio = minAspectRatio;
        this.maxAspectRatio = maxAspectRatio;

        // The observer adds itself to the lifecycle, so pause and resume tracking starts at
        // construction, before any attach.
        lifecycleObserver = new PrivateLifecycleObserverPhi(lifecycle, this);
    }

    private void updatePipActions(int playerState) {
        if (isPipSupported()) {
            ArrayList<RemoteAction> actions = new ArrayList<>();
            // Icon for the play/pause button, indexed by playerState; a state outside 0 to 2 would
            // throw ArrayIndexOutOfBoundsException.
            int[] pipPlayerStates = {DrawableIds.exo_icon_pause, DrawableIds.exo_icon_play, ColorResources.transparent};
            Icon leftIcon = Icon.createWithResource(activity.getApplicationContext(), pipPlayerStates[playerState]);
            Icon middleIcon = Icon.createWithResource(activity.getApplicationContext(), DrawableIds.exo_icon_rewind);
            Icon rightIcon = Icon.createWithResource(activity.getApplicationContext(), DrawableIds.exo_icon_fastforward);
            // Each intent carries the receiver's filter action and a player_state extra that
            // onReceive switches on: play/pause sends the current state, rewind sends 3 and
            // forward sends 4.
            Intent leftIntent = new Intent(mediaControlAction).putExtra("player_state", playerState);
            Intent middleIntent = new Intent(mediaControlAction).putExtra("player_state", 3);
            Intent rightIntent = new Intent(mediaControlAction).putExtra("player_state", 4);
            // Distinct request codes (0 to 2 for play/pause, then 3 and 4) keep the three
            // PendingIntents apart; intents differing only in extras would otherwise match and
            // share one PendingIntent, so every button would deliver the same extra.
            PendingIntent pendingLeftIntent = PendingIntent.getBroadcast(activity.getApplicationContext(), playerState, leftIntent, 0);
            PendingIntent pendingMiddleIntent = PendingIntent.getBroadcast(activity.getApplicationContext(), 3, middleIntent, 0);
            PendingIntent pendingRightIntent = PendingIntent.getBroadcast(activity.getApplicationContext(), 4, rightIntent, 0);
            RemoteAction middleReplayAction = new RemoteAction(middleIcon, "", "", pendingMiddleIntent);
            RemoteAction leftAction = new RemoteAction(leftIcon, "", "", pendingLeftIntent);
            RemoteAction middleForwardAction = new RemoteAction(rightIcon, "", "", pendingRightIntent);

            // The insertion order is the on-screen order: rewind, play/pause, forward.
            actions.add(middleReplayAction);
            actions.add(leftAction);
            actions.add(middleForwardAction);
            pipParamsBuilder.setActions(actions);
            // Setting params here refreshes the buttons of a window already in PiP as well as
            // preparing the next entry.
            activity.setPictureInPictureParams(pipParamsBuilder.build());
        }
    }

    /**
     * Attaches a PictureInPicture Action BroadcastReceiver to the Activity.
     * Manages the state of the BroadcastReceiver and LifecycleObserver so that
     * they can be toggled on and off for different instances of the PictureInPictureController.
     *
     * @param activity  The new Activity that the Controller will take effect on, or null to detach
     * @param actionBar An actionBar to hide when the view enters PictureInPicture mode
     * @return always true
     */
    @Override
    public final boolean attach(@Nullable final Activity activity,
                                @Nullable final ActionBar actionBar) {
        // Looked up on every call, attach and detach alike, so the PiP flags are set or cleared on
        // the current view model instances.
        centerControls = (CenterControlsViewModel) uiManager.getComponent(UiGroup.CENTER_CONTROLS);
        controlsContainer = (ControlsContainerViewModel) uiManager.getComponent(UiGroup.PLAYER_CONTROLS_CONTAINER);

        if (activity != null) {
            this.activity = activity;
            // Must be set before the filter is built and before updatePipActions creates intents,
            // or the button broadcasts would not match the receiver.
            mediaControlAction = activity.getPackageName();
            playerEvents.addListener(PlaybackEvent.PLAY, this);
            playerEvents.addListener(PlaybackEvent.PAUSE, this);
            this.receiver = new PipActionReceiver();
            adEvents.addListener(AdEvent2.AD_BREAK_START, this);
            adEvents.addListener(AdEvent2.AD_BREAK_END, this);
            this.actionBar = actionBar;
            IntentFilter filter = new IntentFilter();
            filter.addAction(mediaControlAction);
            // Also listens for the system close-dialogs broadcast, which PipActionReceiver uses to
            // enter PiP automatically.
            filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            activity.registerReceiver(receiver, filter);
            if (centerControls != null) {
                // The center controls' PiP button reaches enterPipMode through this checker.
                pipStateChecker = PictureInPictureController.this::enterPipMode;
                centerControls.pipEnabled = true;
                centerControls.pipStateChecker = pipStateChecker;
            }
        } else {
            //cleanup
            playerEvents.removeListener(PlaybackEvent.PLAY, this);
            playerEvents.removeListener(PlaybackEvent.PAUSE, this);
            adEvents.removeListener(AdEvent2.AD_BREAK_START, this);
            adEvents.removeListener(AdEvent2.AD_BREAK_END, this);
            // Unregisters from the previously attached activity; with none attached, no receiver
            // was registered.
            if (this.activity != null) {
                this.activity.unregisterReceiver(receiver);
            }
            this.activity = activity;
            this.actionBar = null;
            receiver = null;
            if (centerControls != null) {
                centerControls.pipEnabled = false;
                centerControls.pipStateChecker = null;
            }
            pipStateChecker = null;
        }

        // Attach still returns true below API 26; the lack of support is only reported.
        if (!isPipSupported()) {
            reportPipUnsupported();
        }
        return true;
    }

    /**
     * Enter the Picture in Picture mode if the view on the activity is registered and
     * the new mode is supported by the activity.
     *
     * @return true if the activity has entered PiP mode, false otherwise
     */
    public final boolean enterPipMode() {
        if (isPipSupported()) {
            if (activity != null && pipParamsBuilder != null && !isInPipMode()) {

                // Example: a 1600x900 view gives 16/9; if minAspectRatio were 1/2 and
                // maxAspectRatio 2/1 it passes unchanged, while a 1000x200 view (5/1) would be
                // clamped to 2/1.
                if (aspectRatio == null) {
                    aspectRatio = new Rational(playerView.getWidth(), playerView.getHeight());
                    if (aspectRatio.compareTo(minAspectRatio) < 0) {
                        aspectRatio = minAspectRatio;
                    } else if (aspectRatio.compareTo(maxAspectRatio) > 0) {
                        aspectRatio = maxAspectRatio;
                    }
                }
                pipParamsBuilder.setAspectRatio(aspectRatio);

                if (sourceRect == null) {
                    // Receives the screen coordinates of the view's top-left corner.
                    int[] pos = new int[2];
                    playerView.getLocationOnScreen(pos);
                    sourceRect = new Rect(pos[0], pos[1], playerView.getWidth(), playerView.getHeight());
                }
                pipParamsBuilder.setSourceRectHint(sourceRect);

                // The buttons reflect the current playerState before the window opens.
                updatePipActions(playerState);

                // The regular controls are hidden and disabled so they do not draw inside the
                // small window.
                uiManager.setControlsVisible(false);
                controlsHelper.setEnabled(false);
                if (controlsContainer != null) {
                    boolean isTablet = false;
                    if (activity instanceof Activity) {
                        DisplayMetrics metrics = new DisplayMetrics();
                        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        // Pixels divided by dots per inch give physical inches; 1080x1920 px at
                        // 420 dpi is about 2.57 by 4.57 inches, a diagonal near 5.2, so the
                        // container is not set to large screen, while 7 inches or more counts as
                        // large.
                        float yInches = metrics.heightPixels / metrics.ydpi;
                        float xInches = metrics.widthPixels / metrics.xdpi;
                        double diagonalInches = Math.sqrt(xInches * xInches + yInches * yInches);
                        isTablet = diagonalInches >= 7.0;
                    }
                    if (!isTablet) {
                        controlsContainer.setLargeScreen(false);
                    } else {
                        controlsContainer.setLargeScreen(true);
                    }
                }
                if (actionBar != null) {
                    actionBar.hide();
                }

                // Plugins hear of the opening only when the system accepts the request; a refusal
                // returns false without restoring the hidden controls or action bar.
                if (activity.enterPictureInPictureMode(pipParamsBuilder.build())) {
                    for (PipEventDispatcher plugin : plugins) {
                        plugin.dispatch(OpenCloseEvent.OPEN, new PipOpenEvent(playerView.getPlayer()));
                    }
                    return true;
                }
                return false;
            } else {
                // A missing activity reports 272102; otherwise the builder is missing or PiP is
                // already active, reported as 272103.
                if (activity == null) {
                    reportNotRegistered();
                } else {
                    errorReporter.reportError("Error Code: 272103 There was an error entering picture in picture", 272103);
                }
            }
        } else {
            reportPipUnsupported();
        }
        return false;
    }

    /**
     * BroadcastReceiver for picture in picture events.
     * Uses the intent to determine whether the play/pause, rewind or forward button has been clicked.
     * Depending on the input, the appropriate logic is called.
     *
     * @see com.longtailvideo.jwplayer.pip.PictureInPictureController#updatePipActions(int)
     */
    public final class PipActionReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, @Nullable Intent intent) {
            if (intent == null) {
                return;
            }
            if (mediaControlAction.equals(intent.getAction())) {
                // Broadcasts on the control action without a player_state extra are ignored; a
                // missing extras bundle falls back to 0, which pauses.
                if (intent.hasExtra("player_state")) {
                    int playerState = 0;
                    BaseBundle extras = intent.getExtras();
                    if (extras != null) {
                        playerState = extras.getInt("player_state", 0);
                    }
                    switch (playerState) {
                        case 0:
                            player.pause();
                            break;
                        case 1:
                            player.play();
                            break;
                        case 2:
                            //No use case yet
                            break;
                        case 3:
                            player.rewind();
                            break;
                        case 4:
                            // Forward seeks 10 seconds past the position held by controlsHelper;
                            // rewind leaves the step size to the player.
                            player.seek(controlsHelper.position + 10.0);
                            break;
                    }
                }
            } else if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                // Enters PiP automatically only when enabled, while the activity is not paused
                // according to the lifecycle observer, and when not already in PiP.
                if (autoEnterEnabled && !paused && !isInPipMode()) {
                    enterPipMode();
                }
            }
        }
    }

    @Override
    public final void onPause(AdBreakStartEvent e) {
        // During an ad break the play/pause button gets the transparent icon and does nothing; the
        // buttons are refreshed whenever PiP is supported, not only while in PiP.
        playerState = 2;
        if (isPipSupported()) {
            updatePipActions(playerState);
        }
    }

    @Override
    public final void onAdBreakEnd(AdBreakEndEvent e) {
        // After the ad break the button shows pause again.
        playerState = 0;
        if (isPipSupported()) {
            updatePipActions(playerState);
        }
    }

    @Override
    public final void onPlay(PlayEvent e) {
        // Play and content resume show the pause icon; the buttons are pushed only while in PiP,
        // and otherwise the next enterPipMode applies the state.
        playerState = 0;
        if (isInPipMode()) {
            updatePipActions(playerState);
        }
    }

    @Override
    public final void onStop(ContentResumeEvent e) {
        playerState = 0;
        if (isInPipMode()) {
            updatePipActions(playerState);
        }
    }

    /**
     * Returns whether the activity is in picture in picture mode or not
     *
     * @return true if the activity is in picture in picture mode, false otherwise
     */
    @Override
    public final boolean isInPipMode() {
        // Returns false without an attached activity or below API 26, where the activity method is
        // unavailable.
        if (activity != null && isPipSupported()) {
            return activity.isInPictureInPictureMode();
        }
        return false;
    }

    /**
     * Package-private accessor for the current broadcast action string.
     */
    static String getMediaControlAction() {
        return mediaControlAction;
    }

    private static boolean isPipSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    private void reportPipUnsupported() {
        errorReporter.reportError("Error Code: 272101 Picture in picture is not supported", 272101);
    }

    private void reportNotRegistered() {
        errorReporter.reportError("Error Code: 272102 Activity was not registered for picture in picture", 272102);
    }
}
