package app.viewmodel;

import androidx.annotation.NonNull;

import controls.MenuCallbacks;

import app.events.ControlsEventBus;

/**
 * The ListenerViewModel is an abstract ViewModel specialized for Controls to implement callbacks
 * used to interact with the external api @see MenuCallbacks. This pattern makes it easy for view facets
 * to isolate internal states and expose conventional APIs from them.
 */
public abstract class ListenerViewModel extends ObservableViewModel {
    /**
     * Null after release, so notifyShow and notifyHide throw if called afterwards.
     */
    private MenuCallbacks callbacks;

    public ListenerViewModel(@NonNull ControlsEventBus dispatcher, @NonNull MenuCallbacks callbacks) {
        super(dispatcher);
        this.callbacks = callbacks;
    }

    /**
     * release this menu viewmodel from the ControlsEventBus
     */
    @Override
    public void release() {
        super.release();
        callbacks = null;
    }

    /**
     * Forwarded unchanged to the external MenuCallbacks.
     */
    protected final void notifyShow() {
        callbacks.onShow();
    }

    protected final void notifyHide() {
        callbacks.onHide();
    }
}
