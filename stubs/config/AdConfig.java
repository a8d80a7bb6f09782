// Stand-in for the ad SDK's shared ad-unit setting: holds the MPU ad unit id that ad rows load.
package config;

public final class AdConfig {

    private static final AdConfig INSTANCE = new AdConfig();
    private String adUnitId;

    public static AdConfig getInstance() {
        return INSTANCE;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
