/*
 * Holds a list position, a weak reference to a native ad view and an optional recommendation item.
 * release clears the item's native listener and drops both references, so the holder keeps neither
 * alive.
 */
package app.homepage;

import androidx.annotation.Nullable;

import com.taboola.android.tblnative.TBLRecommendationItem;

import java.lang.ref.WeakReference;

import nativead.NativeAdView;

public class RecommendationHolder {
    private int position;
    private WeakReference<NativeAdView> listener;
    @Nullable
    private TBLRecommendationItem recommendationItem;

    public void release() {
        if (recommendationItem != null) {
            recommendationItem.setTBLNativeListener(null);
            recommendationItem = null;
        }
        listener = null;
    }

    public int getPosition() {
        return position;
    }
}
