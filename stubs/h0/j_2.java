// Stand-in for Glide's DiskCacheStrategy (minified name): a is ALL.
package h0;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class j_2 {

    public static final DiskCacheStrategy a = DiskCacheStrategy.ALL;
}
