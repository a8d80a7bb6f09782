/*
 * Keeps the bitmap placed into an ImageView while a new image loads: the platform's report-image
 * icon by default, which setDrawable can replace or clear.
 */
package image.loading;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import appcontext.AppContextProvider;

class FallbackImage {
    private Bitmap bitmap;

    FallbackImage() {
        final Resources resources = AppContextProvider.getInstance().getContext().getResources();
        if (resources != null) {
            bitmap = BitmapFactory.decodeResource(resources, android.R.drawable.ic_menu_report_image);
        }
    }

    public void setDrawable(Drawable fallbackDrawable) {
        if (fallbackDrawable == null) {
            // Clearing to null makes applyTo a no-op, so no fallback is shown at all.
            bitmap = null;
        } else {
            bitmap = ImageUtils.drawableToBitmap2(fallbackDrawable);
        }
    }

    void applyTo(ImageView imageView) {
        if (bitmap != null && imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

}
