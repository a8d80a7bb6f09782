// Stand-in for the ad-unit setting under the name app.ads uses; keeps the id in config.AdConfig.
package app.ads;

public final class AdConfig {

    private static final AdConfig INSTANCE = new AdConfig();

    public static AdConfig getInstance() {
        return INSTANCE;
    }

    public void setMpuAdUnit(String adUnitId) {
        config.AdConfig.getInstance().setAdUnitId(adUnitId);
    }

    public void preloadAd(String adUnitId) {
        setMpuAdUnit(adUnitId);
    }

    public void loadAd(String adUnitId) {
        setMpuAdUnit(adUnitId);
    }
}
