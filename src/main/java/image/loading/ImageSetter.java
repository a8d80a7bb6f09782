/*
 * Puts decoded bitmaps into ImageViews on the main thread and reports each outcome to the optional
 * callback; it also passes fallback-image settings on to its FallbackImage.
 */
package image.loading;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.taboola.android.utils.h_2;

import callbacks.ImageCallbackNotifier;
import callbacks.ImageLoadCallback;

class ImageSetter {

    private static final String TAG = ImageLoader.class.getSimpleName() + "$" + ImageSetter.class.getSimpleName();

    private FallbackImage fallback;

    ImageSetter() {
        this.fallback = new FallbackImage();
    }

    void setBitmap(Bitmap bitmap, ImageView imageView, @Nullable ImageLoadCallback callback) {

        // Off the main thread this returns without notifying the callback, so that caller gets no
        // result for the call.
        if (!ImageUtils.isMainThread()) {
            h_2.b(TAG, "Please use UI Thread to set Bitmap in ImageView.");
            return;
        }

        // The same 104857600-byte limit as the downloader is applied here, so cached bitmaps are
        // checked too.
        int bitmapSize = ImageUtils.getByteCount(bitmap);
        h_2.a(TAG, "setBitmapInImageView() | Expected Bitmap size in memory = " + bitmapSize);

        // Handle a case where a large Bitmap (100 MB or more) was downloaded.
        if (bitmapSize >= 104857600) {
            // A too-large bitmap is never set; the callback gets a failure message that includes
            // the size.
            ImageCallbackNotifier.notifyResult(callback, false, null, "setBitmapInImageView can't set too large bitmap (" + bitmapSize + ").");
            return;
        }

        try {
            imageView.setImageBitmap(bitmap);
            ImageCallbackNotifier.notifyResult(callback, true, bitmap, null);
        } catch (Exception e) {
            ImageCallbackNotifier.notifyResult(callback, false, null, e.getMessage());
        } catch (OutOfMemoryError e) {
            // OutOfMemoryError is not an Exception, so it is caught separately and reported as a
            // failure.
            ImageCallbackNotifier.notifyResult(callback, false, null, e.getMessage());
        }
    }

    public void setFallbackDrawable(Drawable fallbackDrawable) {
        fallback.setDrawable(fallbackDrawable);
    }

    public void applyFallback(ImageView view) {
        fallback.applyTo(view);
    }
}
