// Stand-in for the Google Mobile Ads AdSize (minified name); i is the standard banner.
package x2;

import ads.AdSize;

public final class g_2 {

    public static final AdSize i = AdSize.BANNER;
}
