// Stand-in for Glide's DrawableImageViewTarget (minified name).
package y0;

import android.widget.ImageView;

import com.bumptech.glide.request.target.DrawableImageViewTarget;

public class d_2 extends DrawableImageViewTarget {

    public d_2(ImageView view) {
        super(view);
    }
}
