/*
 * Callbacks for stories closing, category clicks, native back presses and orientation-lock
 * changes.
 */
package stories.view;

public interface StoriesListener {
    void onStoriesClosed();

    void onCategoryClicked(String categoryId);

    void onNativeBackClicked();

    void onOrientationLockChanged(boolean enabled);
}
