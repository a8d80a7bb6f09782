// Stand-in for the ad-unit setting under the name adconfig uses; keeps the id in config.AdConfig.
package adconfig;

public final class AdConfig {

    private static final AdConfig INSTANCE = new AdConfig();

    public static AdConfig getInstance() {
        return INSTANCE;
    }

    public void setMpuAdUnitId(String adUnitId) {
        config.AdConfig.getInstance().setAdUnitId(adUnitId);
    }
}
