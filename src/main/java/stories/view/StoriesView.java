/*
 * FrameLayout that hosts the carousel view and a StoriesDataHandler and connects them to a Taboola
 * classic unit. setupClassicUnit does the wiring: it sets an extra property that enables stories,
 * passes the unit to the data handler, takes the web view manager from the unit's web unit and
 * registers an internal listener on it. Calls from the web side reach the data handler and the
 * carousel through that listener. The view's own onFullScreenClosed, onNativeBackClicked and
 * onCategoryClicked send calls the other way, to the web view manager. Those three are dropped
 * with an error log until setupClassicUnit has set the manager.
 */
package stories.view;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taboola.android.TBLClassicUnit;
import com.taboola.android.s_2;
import com.taboola.android.stories.carousel.view.d_2;
import com.taboola.android.tblweb.TBLWebViewManager;
import com.taboola.android.utils.c_2;
import com.taboola.android.utils.h_2;

import config.FeatureKeys;

import java.util.HashMap;

import storiesapi.TBLStoriesListener;
import storiesdata.StoriesDataHandler;

public class StoriesView extends FrameLayout implements s_2 {
    private static final String TAG = StoriesView.class.getSimpleName();
    private d_2 carouselView;
    @Nullable
    private TBLClassicUnit classicUnit;
    private StoriesDataHandler storiesDataHandler;
    @Nullable
    private TBLWebViewManager webViewManager;

    public StoriesView(@NonNull Context context, @Nullable TBLStoriesListener storiesListener) {
        super(context);
        initView(context);
    }

    /**
     * The carousel is built with this view as its s_2 host and is the only child added to the
     * layout.
     */
    private void initView(@NonNull Context context) {
        this.storiesDataHandler = new StoriesDataHandler();
        this.carouselView = new d_2(context, this);
        addView(this.carouselView);
    }

    @Nullable
    public TBLStoriesListener getTBLStoriesListener() {
        return null;
    }

    @Override
    public void clear() {
        // Clearing does nothing until a classic unit has been set.
        if (this.classicUnit != null) {
            this.classicUnit.clear();
        }
    }

    public void onFullScreenClosed() {
        // Same guard as the two methods below: without a manager from setupClassicUnit the call is
        // only logged.
        if (this.webViewManager == null) {
            h_2.b(TAG, "Issue with click | ClassicUnitsWebViewManager is null.");
            return;
        }
        h_2.a(TAG, "TBLStoriesUnit | fullScreenDidClosed.");
        this.webViewManager.fullScreenDidClose();
    }

    public void onNativeBackClicked() {
        if (this.webViewManager == null) {
            h_2.b(TAG, "Issue with click | ClassicUnitsWebViewManager is null.");
            return;
        }
        h_2.a(TAG, "TBLStoriesUnit | storiesNativeBackClicked.");
        this.webViewManager.storiesNativeBackClicked();
    }

    public void onCategoryClicked(String categoryId) {
        if (this.webViewManager == null) {
            h_2.b(TAG, "Issue with click | ClassicUnitsWebViewManager is null.");
            return;
        }
        h_2.a(TAG, "TBLStoriesUnit | storiesViewItemClicked. categoryId = " + categoryId);
        this.webViewManager.clickOnStoriesView(categoryId);
    }

    public void setOrientationLock(boolean isLocked) {
        if (this.carouselView != null) {
            this.carouselView.setOrientationLock(isLocked);
        }
    }

    /**
     * The unit is stored and given its extra properties before the try block. With a null unit the
     * properties step is skipped, and the following calls then throw inside the try, so the error
     * is logged rather than thrown to the caller.
     */
    public void setupClassicUnit(TBLClassicUnit unit) {
        this.classicUnit = unit;
        // Anonymous HashMap subclass filled in its initializer with one entry: the feature key for
        // ENABLE_STORIES mapped to "true".
        HashMap<String, String> stringStringHaspMap = new HashMap<String, String>() {{
            put(FeatureKeys.getFeatureKey(c_2.ENABLE_STORIES), "true");
        }};
        if (this.classicUnit != null) {
            this.classicUnit.setUnitExtraProperties(stringStringHaspMap);
        }
        try {
            this.storiesDataHandler.setClassicUnit(this.classicUnit);
            // A unit without a web unit throws here; the exception is caught below and no listener
            // is registered.
            this.webViewManager = classicUnit.getTBLWebUnit().getWebViewManager();
            if (this.webViewManager != null) {
                // Closing goes to the data handler. The other three callbacks go to carousel
                // methods, so a category click coming from the web side reaches the carousel, not
                // this view's onCategoryClicked.
                this.webViewManager.setStoriesInternalListener(new StoriesListener() {
                    @Override
                    public void onStoriesClosed() {
                        storiesDataHandler.onStoriesClosed();
                    }

                    @Override
                    public void onOrientationLockChanged(boolean enabled) {
                        carouselView.A(enabled);
                    }

                    @Override
                    public void onCategoryClicked(String categoryUrl) {
                        carouselView.C(categoryUrl);
                    }

                    @Override
                    public void onNativeBackClicked() {
                        carouselView.z();
                    }
                });
            }
        } catch (Exception e) {
            h_2.b(TAG, "Error setting up StoriesInternalListener. Msg: " + e.getMessage());
        }
    }

    public TBLClassicUnit getClassicUnit() {
        return this.classicUnit;
    }

    public StoriesDataHandler getStoriesDataHandler() {
        return this.storiesDataHandler;
    }
}
