/*
 * Volley success listener for one thumbnail image: the response is stored as a Bitmap in the
 * controller's bitmapCache under its request url, replacing any earlier entry.
 */
package thumbnails;

import android.graphics.Bitmap;

import com.android.volley.Response;

final class ImageLoadedCallback
        implements Response.Listener {
    final ThumbnailsController controller;
    final String url;

    ImageLoadedCallback(ThumbnailsController thumbnailscontroller, String s) {
        controller = thumbnailscontroller;
        url = s;
    }

    @Override
    public final void onResponse(Object obj) {
        obj = (Bitmap) obj;
        controller.bitmapCache.put(url, (Bitmap) (obj));
    }
}
