// Stand-in for the Google Mobile Ads AdSize under the x2 package.
package x2;

public final class AdSize {

    public static final ads.AdSize BANNER = ads.AdSize.BANNER;
}
