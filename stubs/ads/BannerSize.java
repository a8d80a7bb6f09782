// Stand-in for the ad SDK's banner sizes under the name BannerSize.
package ads;

public final class BannerSize {

    public static final AdSize STANDARD = AdSize.BANNER;
}
