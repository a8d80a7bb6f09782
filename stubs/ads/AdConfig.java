// Stand-in for the ad-unit setting under the name ads uses; keeps the id in config.AdConfig.
package ads;

public final class AdConfig {

    private static final AdConfig INSTANCE = new AdConfig();

    public static AdConfig getInstance() {
        return INSTANCE;
    }

    public void setAdUrl(String adUnitId) {
        config.AdConfig.getInstance().setAdUnitId(adUnitId);
    }
}
