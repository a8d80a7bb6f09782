/*
 * Fetches image bytes through the network handler, turns them into a down-sampled bitmap and
 * reports the result through ImageCallbackNotifier. downloadImage2 rejects empty URLs, then uses
 * the task executor to start downloadAndCacheImage2 at attempt zero. A network error triggers one
 * retry, and a response is decoded on the executor at the view's measured size. Bitmaps of
 * 104857600 bytes or more are reported and refused. Nothing in this class keeps a cache; the
 * callback's owner decides what to store.
 */
package image.loading;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.taboola.android.Taboola;
import com.taboola.android.global_components.network.handlers.TBLBlicassoHandler;
import com.taboola.android.utils.h_2;
import com.taboola.lightnetwork.protocols.http.HttpError;
import com.taboola.lightnetwork.protocols.http.HttpManager;
import com.taboola.lightnetwork.protocols.http.HttpResponse;

import callbacks.ImageCallbackNotifier;
import callbacks.ImageLoadCallback;

import executor.TaskExecutor;

class ImageDownloader {

    private static final String TAG = "f";

    private TaskExecutor executor;
    private TBLBlicassoHandler blicassoHandler;
    private BitmapDownSampler decoder;

    ImageDownloader() {
        this.executor = new TaskExecutor();
        this.blicassoHandler = Taboola.getTaboolaImpl().getNetworkManager().getBlicassoHandler();
        this.decoder = new BitmapDownSampler();
    }

    /**
     * Downloads and decodes an image, retrying once on a network error
     *
     * @param url               the image's url
     * @param attemptNumber     amount of attempted downloads of this image
     * @param view              the image view
     * @param callback          notified with the result
     */
    private void downloadAndCacheImage2(final String url, final int attemptNumber, final ImageView view, final ImageLoadCallback callback) {
        h_2.a(TAG, "downloadAndCacheImage() | Downloading image [Shortened url=" + ImageUtils.truncate(url) + ", attempt#" + attemptNumber + "]");

        blicassoHandler.getImage(url, new HttpManager.NetworkResponse() {
            @Override
            public void onError(HttpError e) {
                // Attempts count from zero, so the first error retries with attempt 1 and a second
                // error fails; at most two requests are made per call.
                if (attemptNumber < 1) {
                    h_2.a(getTag(), "downloadAndCacheImage() | Error: " + e.toString() + " | Retrying..");
                    downloadAndCacheImage2(url, (attemptNumber + 1), view, callback);
                } else {
                    ImageCallbackNotifier.notifyResult(callback, false, null, e.toString());
                }
            }

            @Override
            public void onResponse(final HttpResponse response) {

                // A missing response or body fails at once, without using the executor.
                if (response == null || response.mMessageAsBytes == null) {
                    ImageCallbackNotifier.notifyResult(callback, false, null, "Could not decode response as Bitmap. Server response is null.");
                    return;
                }

                // Decoding runs on the executor rather than in the network callback.
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            // A null view, as in prefetching, gives (0, 0), which makes the
                            // decoder scale to the display size.
                            Pair<Integer, Integer> targetSize = ImageUtils.getMeasuredSize(view);

                            Bitmap decodedBitmap = decoder.downSample(response, targetSize.first, targetSize.second);

                            if (decodedBitmap == null) {
                                ImageCallbackNotifier.notifyResult(callback, false, null, "Could not decode response as Bitmap.");
                                return;
                            }

                            // Example: a 6000x5000 ARGB_8888 bitmap takes 4 bytes per pixel, which
                            // is 120,000,000 bytes, so it is refused below.
                            int bitmapSize = ImageUtils.getByteCount(decodedBitmap);

                            // 100 MB or more
                            if (bitmapSize >= 104857600) {
                                // The URL is passed to the sampled size report before the callback
                                // hears of the failure.
                                ImageUtils.reportTooLargeBitmap(url, bitmapSize);
                                ImageCallbackNotifier.notifyResult(callback, false, null, "Server returned a too large Bitmap.");
                            } else {
                                ImageCallbackNotifier.notifyResult(callback, true, decodedBitmap, null);
                            }

                        } catch (Exception exception) {
                            ImageCallbackNotifier.notifyResult(callback, false, null, exception.getMessage());
                        } catch (OutOfMemoryError error) {
                            // OutOfMemoryError is an Error and not an Exception, so it needs its
                            // own catch to reach the callback.
                            ImageCallbackNotifier.notifyResult(callback, false, null, error.getMessage());
                        }
                    }
                });
            }
        });
    }

    /**
     * Downloads an image from the url
     *
     * @param url image's url
     * @param view the image view
     * @param callback notified with the result
     */
    public void downloadImage2(final String url, @Nullable final ImageView view, final ImageLoadCallback callback) {

        if (TextUtils.isEmpty(url)) {
            h_2.a(TAG, "downloadImage() | imageUrl is null or empty.");
            ImageCallbackNotifier.notifyResult(callback, false, null, "downloadImage() | imageUrl is null or empty.");
            return;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                downloadAndCacheImage2(url, 0, view, callback);
            }
        });
    }

    static String getTag() {
        return TAG;
    }
}
