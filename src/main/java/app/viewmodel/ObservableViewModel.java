package app.viewmodel;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import event.ControlsVisibilityEvent;

import app.events.ControlsEventBus;

import app.events2.FullscreenListener;

import events.ControlsEvent;

import player.controls.PlayerConfig;

/**
 * The ObservableViewModel is a component of the controls viewModel layer.
 * It provides an abstract interface with attach, detach, and release methods to help manage
 * listeners and care for observers. This particular implementation works exclusively with a
 * ControlsEventBus and provides a mechanism to listeners for ControlsEvents.
 */
public abstract class ObservableViewModel implements FullscreenListener {

    /**
     * Whether this facet is shown. It is separate from state, which follows the controls flag.
     */
    public MutableLiveData<Boolean> visible;
    protected boolean attached;
    protected MutableLiveData<Boolean> state;
    protected ControlsEventBus context;

    public ObservableViewModel(@NonNull ControlsEventBus dispatcher) {
        context = dispatcher;
        visible = new MutableLiveData<>();
        state = new MutableLiveData<>();
    }

    @CallSuper
    public void attach(PlayerConfig playerConfig) {
        // Re-attaching removes the earlier CONTROLS registration before adding it again.
        if (attached) {
            detach();
        }
        // Every attach starts hidden. State mirrors the config's controls flag until a visibility
        // event changes it.
        visible.setValue(false);
        context.addListener(ControlsEvent.CONTROLS, this);
        //initialize the state of this view based on the config value
        state.setValue(playerConfig.getUiConfig().getControls());
        //flag as attached
        attached = true;
    }

    /**
     * detach the facets of this viewmodel from the player context and property bindings
     */
    @CallSuper
    public void detach() {
        context.removeListener(ControlsEvent.CONTROLS, this);
        attached = false;
    }

    /**
     * release this view model to teardown bindings and prevent memory leaks
     */
    @CallSuper
    public void release() {
        // Detach runs first because it still needs context. After release, context is null and
        // attach or detach would throw.
        detach();
        context = null;
    }

    /**
     * Subclasses override this to gate the value, so writing visible directly skips their rules.
     */
    public void setVisible(Boolean visible) {
        this.visible.setValue(visible);
    }

    /**
     * handle the controls visibility event dispatched to this viewmodel
     */
    @Override
    public void onControlsVisibility(ControlsVisibilityEvent evt) {
        // Only state changes here. Visible is left untouched.
        state.setValue(evt.getControls());
    }

    /**
     * @return a liveData value to observe that represents user interactivity with the controls
     */
    @NonNull
    public final LiveData<Boolean> getState() {
        return state;
    }
}
