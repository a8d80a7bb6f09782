/*
 * Volley error listener for the VTT request; it logs controller.thumbnailUrl as read when the
 * failure arrives, not a url captured when the request was made.
 */
package thumbnails;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class VttErrorCallback
        implements Response.ErrorListener {
    final ThumbnailsController controller;

    VttErrorCallback(ThumbnailsController thumbnailscontroller) {
        controller = thumbnailscontroller;
    }

    @Override
    public final void onErrorResponse(VolleyError voolleyerror) {
        Log.e("JWPlayer", (new StringBuilder
                ("Error loading webVttData for: ")).append(controller.thumbnailUrl).toString());
    }
}
