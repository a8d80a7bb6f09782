package image.loading;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import cache.BitmapMemoryCache;

import callbacks.ImageCallbackNotifier;
import callbacks.ImageLoadCallback;

/**
 * <p>
 * A specialized image loader for loading thumbnails and images from a URL, and
 * displaying them on an ImageView. Downloaded images are down sampled to the
 * size of the ImageView, or to the display size, before they are displayed.
 * </p>
 * <p>
 * The image loader first checks the memory cache for the given URL. If the
 * image is not cached, it is downloaded, decoded and added to the cache.
 * </p>
 */

public class ImageLoader {

    /**
     * Lazy singleton without synchronization; meant to be used from one thread.
     */
    private static ImageLoader instance = null;

    private final ImageSetter setter;
    private final BitmapMemoryCache cache;
    private final ImageDownloader downloader;
    private final ViewTracker viewTracker;

    private ImageLoader() {
        setter = new ImageSetter();
        cache = new BitmapMemoryCache();
        downloader = new ImageDownloader();
        viewTracker = new ViewTracker();
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }

        return instance;
    }

    private void showFallbackThumbnail(final ImageView view) {
        Drawable drawable = ResourcesCompat.getDrawable(view.getContext().getResources(), com.taboola.android.e_2.taboola_fallback_thubmnail_image, null);
        // Nothing is drawn until the view has been laid out with a nonzero size.
        if (drawable != null && view.getWidth() > 0 && view.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            view.setImageBitmap(Bitmap.createScaledBitmap(bitmap, view.getWidth(), view.getHeight(), false));
        }
    }

    /**
     * Load a thumbnail and save it as cache
     *
     * @param url                    thumbnail URL the thumbnail resource
     * @param view                   the thumbnail image view
     * @param useFallbackOnUrlChange whether to show the fallback image while loading
     * @param fallbackResId          optional image resource shown when loading fails
     * @param callback               optional callback
     */
    public void loadImage(final @Nullable String url, final ImageView view, final boolean useFallbackOnUrlChange, @Nullable final Integer fallbackResId, @Nullable final ImageLoadCallback callback) {
        // Records which URL the view should show now, so late results for an earlier URL are not
        // applied.
        viewTracker.setUrl(view, url);
        if (useFallbackOnUrlChange) {
            setter.applyFallback(view);
        }

        final Bitmap bitmap = cache.get(url);
        if (bitmap != null) {
            if (viewTracker.isUrlCurrent(view, url)) {
                // setBitmap already notifies the callback, so on a cache hit it is notified twice.
                setter.setBitmap(bitmap, view, callback);
                viewTracker.remove(view);
                ImageCallbackNotifier.notifyResult(callback, true, bitmap, null);
            }
            return;
        }

        downloader.downloadImage2(url, view, new ImageLoadCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                if (viewTracker.isUrlCurrent(view, url)) {
                    setter.setBitmap(bitmap, view, callback);
                    viewTracker.remove(view);
                }
                // Cached even when the view has moved on to another URL.
                cache.put(url, bitmap);
            }

            @Override
            public void onFailure(String errorMessage) {
                ImageCallbackNotifier.notifyResult(callback, false, null, errorMessage);
                if (viewTracker.isUrlCurrent(view, url)) {
                    viewTracker.remove(view);
                    // Null or 0 means no caller resource; the built-in thumbnail is drawn instead.
                    if (fallbackResId == null || fallbackResId == 0) {
                        showFallbackThumbnail(view);
                    } else {
                        view.setImageResource(fallbackResId);
                    }
                }
            }
        });
    }

    public void prefetch(final String url, final ImageLoadCallback callback) {
        // No view, so the image is down sampled to display size; success only fills the cache and
        // does not notify the callback.
        downloader.downloadImage2(url, null, new ImageLoadCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                cache.put(url, bitmap);
            }

            @Override
            public void onFailure(String errorMessage) {
                ImageCallbackNotifier.notifyResult(callback, false, null, errorMessage);
            }
        });
    }


    public void setFallbackDrawable(Drawable fallbackDrawable) {
        setter.setFallbackDrawable(fallbackDrawable);
    }
}
