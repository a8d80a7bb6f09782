// Stand-in for the Google Mobile Ads InterstitialAdLoadCallback (minified name): a failed, b loaded.
package i3;

import x2.m_2;

public abstract class b_2 {

    public void a(m_2 loadAdError) {
    }

    public void b(a_2 interstitialAd) {
    }
}
