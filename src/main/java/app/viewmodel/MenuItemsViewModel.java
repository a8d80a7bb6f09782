package app.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import controls.MenuCallbacks;

import app.events.ControlsEventBus;

import model.MenuItem;

import uistate.MenuSelection;

/**
 * The MenuItemsViewModel is an abstract ViewModel exposing the selected menu item.
 */
public abstract class MenuItemsViewModel extends ListenerViewModel {
    /**
     * Null after release, so getItems throws if called afterwards.
     */
    private MenuSelection source;

    public MenuItemsViewModel(@NonNull ControlsEventBus dispatcher,
                              @NonNull MenuCallbacks callbacks,
                              @NonNull MenuSelection source) {
        super(dispatcher, callbacks);
        this.source = source;
    }

    /**
     * release this menu viewmodel from the ControlsEventBus
     */
    @Override
    public void release() {
        super.release();
        source = null;
    }

    public LiveData<MenuItem> getItems() {
        // Returns the selection's own LiveData, so observers see changes made through the
        // MenuSelection.
        return source.selectedItem;
    }
}
