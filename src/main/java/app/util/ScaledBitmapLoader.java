package app.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidObjectException;

/**
 * Loads an image from a Uri, downsampled by powers of two to fit within maxWidth x maxHeight after
 * rotation, then turned upright.
 */
public class ScaledBitmapLoader {

    /**
     * Maximum image dimensions for photos.
     * When importing photos from other apps, they will be scaled to fit this size.
     */
    static int maxWidth = 600;
    static int maxHeight = 800;


    ContentResolver resolver;
    Uri uri;

    String path;
    int imageWidth;
    int imageHeight;
    Matrix orientationMatrix;

    public ScaledBitmapLoader(Uri uri, ContentResolver resolver) {
        this.uri = uri;
        this.resolver = resolver;
    }

    /**
     * MediaStore is tried first. EXIF is read only when the query gives no usable row.
     */
    private boolean readOrientation() throws IOException {
        // Read file orientation
        // try MediaStore query
        if (readMediaStoreOrientation())
            return true;

        // try reading EXIF
        if (readExifOrientation())
            return true;

        // fail
        return false;
    }

    /**
     * Builds orientationMatrix from the EXIF orientation tag. It needs a file-system path, so
     * content Uris that are not backed by a file cannot use it.
     */
    private boolean readExifOrientation() throws IOException {

        // get path
        path = uri.getPath();
        if (path == null)
            return false; // we cannot read exif without path

        // read orientation field and determine the rotation
        ExifInterface exifInterface = new ExifInterface(path);
        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        // calculate matrix for the rotation
        orientationMatrix = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_NORMAL:
            case ExifInterface.ORIENTATION_UNDEFINED:
                // 1
                break;
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                // 2
                orientationMatrix.setScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                // 3
                orientationMatrix.setRotate(180);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                // 4
                orientationMatrix.setScale(1, -1);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                // 5
                orientationMatrix.setRotate(90);
                orientationMatrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                // 6
                orientationMatrix.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                //7
                orientationMatrix.setRotate(-90);
                orientationMatrix.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                // 8
                orientationMatrix.setRotate(-90);
            // ORIENTATION_ROTATE_270 reaches default with nothing left to do there, so its -90
            // rotation stands.
            default:
                break;
        }

        return true;
    }

    /**
     * The ORIENTATION column holds degrees, which become a plain rotation; mirror flips cannot be
     * expressed this way.
     */
    private boolean readMediaStoreOrientation() {
        // query MediaStore, but gracefully fall out if we hit a content provider that does not support it
        String orientationColumn[] = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION};
        Cursor cursor = resolver.query(uri, orientationColumn, null, null, null);
        if (cursor == null)
            return false; // not supported

        // An empty cursor or one without the orientation column is treated as not supported.
        int dataIndex = cursor.getColumnIndex(orientationColumn[0]);
        int orientationIndex = cursor.getColumnIndex(orientationColumn[1]);
        if (!cursor.moveToFirst() || orientationIndex < 0) {
            cursor.close();
            return false;
        }
        path = dataIndex < 0 ? null : cursor.getString(dataIndex);
        int orientation = cursor.getInt(orientationIndex);

        // calculate orientation for canvas drawing
        orientationMatrix = new Matrix();
        orientationMatrix.setRotate(orientation);
        cursor.close();
        Log.e("path","======"+path);
        return true;
    }

    /**
     * Decodes only the header to get the dimensions, without allocating pixels. It returns false
     * if the stream is not a decodable image.
     */
    private boolean readImageBounds() throws IOException {
        // Read bitmap sizes
        InputStream stream;
        BitmapFactory.Options options;

        // First we need to determine the bounds of the bitmap
        stream = resolver.openInputStream(uri);
        options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(stream, null, options);
        stream.close();

        // return failure, if we could not load drawable size
        if (options.outHeight <= 0 || options.outWidth <= 0)
            return false;

        // Store measurements
        imageHeight = options.outHeight;
        imageWidth = options.outWidth;

        return true;
    }


    /**
     * The orientation step throws FileNotFoundException, while an unreadable size or a size that
     * halves down to zero throws InvalidObjectException.
     */
    public Bitmap loadBitmap() throws IOException {

        // Load orientation and bitmap size
        if (!readOrientation())
            throw new FileNotFoundException();
        // read bounds and stop on error
        if (!readImageBounds())
            throw new InvalidObjectException(null);

        // Determine the sample size for the bitmap
        RectF sourceRect = new RectF(0, 0, imageWidth, imageHeight);
        // Rotated bounds are what get compared with the limits. A 3000x4000 photo turned 90
        // degrees becomes 4000x3000, halves to 500x375 and decodes with inSampleSize 8.
        orientationMatrix.mapRect(sourceRect); // apply rotation
        int width = (int) sourceRect.width();
        int height = (int) sourceRect.height();
        int scaleFactor = 1;
        while (width > maxWidth || height > maxHeight) {
            width /= 2;
            height /= 2;
            scaleFactor *= 2;
        }

        // A side can reach 0 when the image is very long and thin. For example, 10000x1 halves
        // until the width fits and the height becomes 0.
        if (width == 0 || height == 0)
            throw new InvalidObjectException(null);

        // Decode the bitmap with our computed options
        BitmapFactory.Options options;

        options = new BitmapFactory.Options();
        options.inSampleSize = scaleFactor;
        InputStream bitmapStream = resolver.openInputStream(uri);
        Bitmap roughBitmap;
        try {
            roughBitmap = BitmapFactory.decodeStream(bitmapStream, null, options);
        } finally {
            if (bitmapStream != null)
                bitmapStream.close();
        }
        // Rotate and scale the bitmap
        if (!orientationMatrix.isIdentity()) {
            // options.out* now holds the sampled size, so the whole decoded bitmap is transformed
            // by the matrix.
            Bitmap finalBitmap = Bitmap.createBitmap(roughBitmap, 0, 0, options.outWidth, options.outHeight,
                    orientationMatrix, false);
            roughBitmap.recycle();
            roughBitmap = finalBitmap;
        }

        return roughBitmap;
    }

}
