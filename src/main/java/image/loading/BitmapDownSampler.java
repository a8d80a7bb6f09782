/*
 * Decodes downloaded image bytes into a bitmap reduced by a power-of-two sample factor. downSample
 * first reads only the image bounds through decodeBounds. It then picks the factor with
 * calculateInSampleSize2, measured against the target size or, when either target side is zero,
 * against the display size read once at construction. Finally it decodes the full bytes with that
 * factor, and any exception along the way yields null.
 */
package image.loading;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.taboola.android.utils.TBLSdkDetailsHelper;
import com.taboola.android.utils.h_2;
import com.taboola.lightnetwork.protocols.http.HttpResponse;

import appcontext.AppContextProvider;

class BitmapDownSampler {
    private static final String TAG = ImageLoader.class.getSimpleName() + "$" + BitmapDownSampler.class.getSimpleName();

    /**
     * Both stay zero until the constructor reads them from the application context; they serve as
     * the target whenever the view size is unknown.
     */
    private int displayWidth = 0;
    private int displayHeight = 0;

    BitmapDownSampler() {
        loadDisplayDimensions();
    }

    private void loadDisplayDimensions() {
        Context appContext = AppContextProvider.getInstance().getContext();
        displayHeight = TBLSdkDetailsHelper.getDisplayHeight(appContext);
        displayWidth = TBLSdkDetailsHelper.getDisplayWidth(appContext);
    }

    /**
     * Example: a 4000x3000 source with a 1000x750 target halves to 2000x1500; factor 1 passes,
     * factor 2 passes at 1000x750, and factor 4 fails at 500x375, so the result is 4, which
     * decodes to 1000x750.
     */
    int calculateInSampleSize2(BitmapFactory.Options options, int targetWidth, int targetHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        h_2.a(TAG, "calculateInSampleSize() | Dimensions: source(" + width + ", " + height + "), target(" + targetWidth + ", " + targetHeight + ")");
        int inSampleSize = 1;

        if (height > targetHeight || width > targetWidth) {

            // Checking the halves means the factor only grows while the next decode would still be
            // at least as large as the target on both sides.
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= targetHeight
                    && (halfWidth / inSampleSize) >= targetWidth) {
                // Doubling keeps the factor a power of two.
                inSampleSize *= 2;
            }
        }

        h_2.a(TAG, "calculateInSampleSize() | inSampleSize = " + inSampleSize);
        return inSampleSize;
    }

    Bitmap downSample(HttpResponse response, int targetWidth, int targetHeight) {
        Bitmap downSampledBitmap;

        try {
            final BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
            decodeBounds(sampleOptions, response);

            if (targetWidth == 0 || targetHeight == 0) {
                // ImageView size is unknown, down sample image to display size
                h_2.a(TAG, "getDownSampledBitmap() | Target dimensions require scaling down to full screen.");
                // Zero target sides come from getMeasuredSize when there is no view or it has not
                // been measured yet.
                sampleOptions.inSampleSize = calculateInSampleSize2(sampleOptions, displayWidth, displayHeight);
            } else {
                h_2.a(TAG, "getDownSampledBitmap() | Target ImageView width = " + targetWidth + ", height = " + targetHeight);
                sampleOptions.inSampleSize = calculateInSampleSize2(sampleOptions, targetWidth, targetHeight);
            }

            // This flag must be cleared first, because a decode with it still set returns no pixel
            // data.
            sampleOptions.inJustDecodeBounds = false;
            downSampledBitmap = BitmapFactory.decodeByteArray(response.mMessageAsBytes, 0, response.mMessageAsBytes.length, sampleOptions);
        } catch (Exception e) {
            h_2.b(TAG, "Could not down sample Bitmap, returning original downloaded size. Exception: " + e.getMessage());
            // Callers treat null as a decode failure.
            return null;
        }

        return downSampledBitmap;
    }

    BitmapFactory.Options decodeBounds(BitmapFactory.Options options, HttpResponse response) {
        options.inJustDecodeBounds = true;

        byte[] responseArray = response.mMessageAsBytes;
        int responseLength = responseArray.length;

        // With inJustDecodeBounds set, this decode only fills outWidth and outHeight on the
        // options and allocates no pixels; its return value is ignored.
        BitmapFactory.decodeByteArray(responseArray, 0, responseLength, options);

        h_2.a(TAG, "downloadAndCacheImage() | Got image dimensions (" + options.outWidth + ", " + options.outHeight + ")");
        return options;
    }
}
