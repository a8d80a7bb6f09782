/*
 * Builds an IMA ads loader whose ad display container pairs the given view group for ad UI with
 * the ExoAdPlayer. It then registers the error and loaded listeners before returning the loader,
 * so callers receive a loader already wired for callbacks.
 */
package ads.loader;

import android.content.Context;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.longtailvideo.jwplayer.ima.ExoAdPlayer;

public final class AdsLoaderFactory
{
    public static AdsLoader createAdsLoader(ImaSdkFactory sdkFactory, ViewGroup adUiViewGroup, ExoAdPlayer exoAdPlayer, Context player, ImaSdkSettings sdkSettings, AdErrorEvent.AdErrorListener errorListener, AdsLoader.AdsLoadedListener adsLoadedListener)
    {
        AdsLoader loader = sdkFactory.createAdsLoader(
                player,
                sdkSettings,
                ImaSdkFactory.createAdDisplayContainer(adUiViewGroup, exoAdPlayer)
        );

        loader.addAdErrorListener(errorListener);
        loader.addAdsLoadedListener(adsLoadedListener);

        return loader;
    }
}
