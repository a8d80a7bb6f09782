/*
 * Rewrites a player config whose ad config is an IMA or DAI request into one carrying the matching
 * app ad object, built from that request and its SDK settings. Any other ad config, including
 * null, is returned unchanged.
 */
package ads.reporting;

import adconfig.ImaRequestConfig;
import adconfig.DaiRequestConfig;

import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;

import app.ads.AdSettings;
import app.ads.VastAd;
import app.ads.VideoAd;

import player.controls.PlayerConfig;

public final class AdRequestConverter
{
	/**
	 * Copies each IMA SDK setting into an AdSettings; null settings give null rather than
	 * defaults.
	 */
	private static AdSettings toSdkSettings(ImaSdkSettings settings)
	{
		AdSettings adSettings = null;

		if (settings != null)
		{
			adSettings = new AdSettings(
					settings.getPpid(),
					settings.getMaxRedirects(),
					settings.getLanguage(),
					settings.doesRestrictToCustomPlayer(),
					settings.getPlayerType(),
					settings.getPlayerVersion(),
					settings.getAutoPlayAdBreaks(),
					settings.isDebugMode()
			);
		}

		return adSettings;
	}

    public static PlayerConfig convertRequest(PlayerConfig config)
    {
        if (config.getAdConfig() instanceof ImaRequestConfig)
        {
            ImaRequestConfig imaConfig = (ImaRequestConfig) config.getAdConfig();
            app.ads.VastAd.VastAdBuilder vastAd = new app.ads.VastAd.VastAdBuilder();
            vastAd.request = imaConfig.getRequest();

            VastAd adRequest = vastAd
                    .setSdkSettings(toSdkSettings(imaConfig.getSdkSettings()))
                    .build();

            // The builder starts from the existing config, and only the advertising config is set
            // here.
            config = new PlayerConfig.PlayerConfigBuilder(config).setAdvertisingConfig(adRequest).build();
        }

        else if (config.getAdConfig() instanceof DaiRequestConfig)
        {
            DaiRequestConfig daiRequestConfig = (DaiRequestConfig) config.getAdConfig();
            app.ads.VideoAd.VideoAdBuilder dai = new app.ads.VideoAd.VideoAdBuilder();
            // The request is set as a builder field, not through a setter, before the settings are
            // applied.
            dai.request = daiRequestConfig.getRequest();

            VideoAd adRequest = dai
                    .setSdkSettings(toSdkSettings(daiRequestConfig.getSdkSettings()))
                    .build();

            config = new PlayerConfig.PlayerConfigBuilder(config).setAdvertisingConfig(adRequest).build();
        }

        return config;
    }
}
