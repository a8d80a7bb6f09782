// Stand-in for Glide's RequestOptions (minified name): i(..) is diskCacheStrategy; hands on to Glide.
package x0;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class g_2 extends RequestOptions {

    public g_2 i(DiskCacheStrategy strategy) {
        diskCacheStrategy(strategy);
        return this;
    }
}
