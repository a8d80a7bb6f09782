/*
 * Holds a VastAd, which may be null, in a VastNode subtype that exposes it through one getter.
 */
package ads.vast;

import androidx.annotation.Nullable;

public class LinearCreativeHolder extends VastNode {
    @Nullable
    private final VastAd ad;

    public LinearCreativeHolder(@Nullable VastAd ad) {
        this.ad = ad;
    }

    @Nullable
    public VastAd getAd() {
        return ad;
    }
}
