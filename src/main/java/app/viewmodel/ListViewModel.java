package app.viewmodel;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

import controls.MenuCallbacks;
import controls.Submenu;

import app.events.ControlsEventBus;

import model.PlayerControl;

import player.controls.PlayerConfig;

/**
 * The ListViewModel is a component of the controls viewModel layer.
 * It will wrap a list of items to be rendered by the view layer. This particular implementation works with a
 * ControlsEventBus to extend a ListenerViewModel and provides a mechanism to other listeners for ControlsEvents.
 */
public abstract class ListViewModel<T> extends ListenerViewModel implements Submenu {

    protected MutableLiveData<List<T>> items = new MutableLiveData<>();
    protected MutableLiveData<T> selected = new MutableLiveData<>();
    /**
     * Separate from visible. CaptionsViewModel exposes it through getHasMultipleItems.
     */
    protected MutableLiveData<Boolean> visible2 = new MutableLiveData<>();
    private PlayerControl type;

    public ListViewModel(@NonNull ControlsEventBus dispatcher,
                         @NonNull PlayerControl type,
                         @NonNull MenuCallbacks callbacks) {

        super(dispatcher, callbacks);
        this.type = type;

    }

    @Override
    public void attach(PlayerConfig playerConfig) {
        super.attach(playerConfig);
        // Each attach starts with an empty list. Subclasses later set null on content complete, so
        // observers must handle both.
        items.setValue(new ArrayList<>());
    }

    @Override
    public final PlayerControl getType() {
        return type;
    }

    /**
     * @return a liveData value to observe that provides the list of items
     */
    @Nullable
    public final LiveData<List<T>> getItemsLiveData() {
        return items;
    }

    /**
     * tell this ListViewModel that the user has selected the item
     *
     * @param item the selected item
     */
    @CallSuper
    public void selectItem(T item) {
        // Only notifies onShow. Selected is not updated here; subclasses set it from player
        // events.
        notifyShow();
    }

    /**
     * @return the item that was selected or null
     */
    @Nullable
    public final LiveData<T> getSelectedItem() {
        return selected;
    }
}
