/*
 * Volley error listener for one thumbnail image: it logs the url it was built with and leaves the
 * controller's bitmap cache without an entry for that url.
 */
package thumbnails;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ImageErrorCallback
        implements Response.ErrorListener {
    final ThumbnailsController controller;
    final String url;

    ImageErrorCallback(ThumbnailsController thumbnailscontroller, String s) {
        controller = thumbnailscontroller;
        url = s;
    }

    @Override
    public final void onErrorResponse(VolleyError voolleyerror) {
        Log.e("JWPlayer", (new StringBuilder
                ("Error requesting image for thumbnails from url: ")).append(url).toString());
    }
}
