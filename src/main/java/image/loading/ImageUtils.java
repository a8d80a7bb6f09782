/*
 * Static helpers shared by the image loading classes: converting drawables to bitmaps, reading a
 * view's measured size, cutting URLs short for logs, counting bitmap bytes, checking for the main
 * thread, and sending sampled reports of oversized bitmaps through the network manager's event
 * handler.
 */
package image.loading;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.ImageView;

import com.taboola.android.Taboola;
import com.taboola.android.global_components.network.handlers.TBLKustoHandler;
import com.taboola.android.utils.h_2;
import com.taboola.lightnetwork.protocols.http.HttpError;
import com.taboola.lightnetwork.protocols.http.HttpManager;
import com.taboola.lightnetwork.protocols.http.HttpResponse;

import reporting.ImageSizeError;

public class ImageUtils {

    private static final String TAG = "d";
    /**
     * Upper bound on the characters truncate keeps; a 100-character URL is cut to its first 64.
     */
    static int maxTextLength = 64;

    public static Bitmap drawableToBitmap2(Drawable drawable) {
        Bitmap bitmap = null;

        if (drawable == null) {
            h_2.a(TAG, "drawableToBitmap() | Can't convert Drawable to Bitmap, drawable is null.");
            return null;
        }

        // A BitmapDrawable's own bitmap is returned as it is, without a copy; one with a null
        // bitmap falls through to the drawing path.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }

        // Drawables without an intrinsic size report -1, and a bitmap cannot be created at that
        // size, so they give null.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            h_2.a(TAG, "drawableToBitmap() | Can't convert Drawable to Bitmap, drawable dimensions are 0 or not set.");
            return null;
        }

        // The copy is drawn at the drawable's intrinsic size by setting its bounds to the full
        // canvas.
        bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Returns views measured width and height respectively
     *
     * @param view image view
     * @return width and height measured pair
     */
    public static Pair<Integer, Integer> getMeasuredSize(ImageView view) {
        // (0, 0) tells the down sampler that the target size is unknown.
        if (view == null) {
            return new Pair<>(0, 0);
        }

        // Before layout, the measured sizes are still 0, which leads to the same display-size
        // fallback.
        return new Pair<>(view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    public static String truncate(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }

        return text.substring(0, Math.min(maxTextLength, text.length()));
    }

    static void reportTooLargeBitmap(String url, int bitmapSize) {

        // Math.random() * 10 falls in [0, 10), and only values up to 1 go on to send a report.
        if ((Math.random() * 10) > 1) {
            // report only 10%
            return;
        }

        String textMessage = "TBLNative got an image that is too large (" + bitmapSize + "b) to load from url (" + url + ").";
        ImageSizeError error = new ImageSizeError(new Throwable(textMessage));
        final TBLKustoHandler kustoHandler = Taboola.getTaboolaImpl().getNetworkManager().getKustoHandler();
        // Without an event handler, the report is dropped silently.
        if (kustoHandler != null) {
            kustoHandler.sendEventToKusto(error, new HttpManager.NetworkResponse() {
                @Override
                public void onError(HttpError e) {
                    h_2.a(getTag(), "reportTooLargeBitmapToKusto() | response: " + e);
                }

                @Override
                public void onResponse(HttpResponse response) {
                    h_2.a(getTag(), "reportTooLargeBitmapToKusto() | response: " + response);
                }
            });
        }
    }

    static String getTag() {
        return TAG;
    }

    public static int getByteCount(Bitmap bitmap) {
        // A null bitmap counts as zero bytes, so it passes the size limits.
        if (bitmap == null) {
            return 0;
        }
        return bitmap.getAllocationByteCount();
    }

    public static boolean isMainThread() {
        // The main looper's thread is compared by identity with the calling thread.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

}
