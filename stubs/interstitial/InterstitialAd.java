// Stand-in for the Google Mobile Ads InterstitialAd: a load with an ad unit id succeeds, without one it fails.
package interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ads.AdRequest;
import ads.LoadAdError;

public class InterstitialAd {

    public static void load(Context context, String adUnitId, AdRequest request,
                            InterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                callback.onAdFailedToLoad(new LoadAdError(1, "No ad unit id"));
            } else {
                // Any non-empty id loads here, with no request sent.
                callback.onAdLoaded(new InterstitialAd());
            }
        });
    }
}
