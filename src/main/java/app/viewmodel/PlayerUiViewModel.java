/*
 * Base for nested menu view models whose visibility is gated by a suppression flag:
 * setVisible(true) shows the menu only while suppressed is false, and a() and b() hide and show
 * it. attach adds this object to view.o and detach removes it again.
 */
package app.viewmodel;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import controls.MenuCallbacks;
import controls.Suppressible;

import app.events.ControlsEventBus;

import uistate.MenuSelection;

import player.controls.PlayerConfig;

/**
 * This is an abstract ViewModel to implement nested menu switching
 */
public abstract class PlayerUiViewModel extends MenuItemsViewModel
        implements com.jwplayer.ui.a_2.a_3, Suppressible {


    protected boolean suppressed = false;
    protected com.jwplayer.ui.a_2 view;

    public PlayerUiViewModel(@NonNull ControlsEventBus dispatcher,
                             @NonNull MenuCallbacks callbacks,
                             @NonNull MenuSelection source,
                             @NonNull com.jwplayer.ui.a_2 view) {
        super(dispatcher, callbacks, source);
        this.view = view;
    }

    @Override
    public void attach(PlayerConfig playerConfig) {
        super.attach(playerConfig);
        view.o.add(this);
    }

    /**
     * release this menu viewmodel from the ControlsEventBus
     */
    @Override
    public void release() {
        // detach runs inside super.release and still reads view, so view is nulled afterwards.
        super.release();
        view = null;
    }

    @Override
    public void setVisible(Boolean visible) {
        // Example: setVisible(true) while suppressed yields false; setSuppressed alone does not
        // change the current visibility.
        if (visible && !suppressed) {
            super.setVisible(true);
        } else {
            super.setVisible(false);
        }

    }

    @Override
    @CallSuper
    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
    }

    @Override
    public final void a() {
        setVisible(false);
    }

    @Override
    public final void b() {
        setVisible(true);
    }

    @Override
    public void detach() {
        super.detach();
        view.o.remove(this);
    }
}
