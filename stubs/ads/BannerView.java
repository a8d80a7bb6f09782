// Stand-in for the ad SDK's banner view under the name BannerView; the same plain placeholder banner as ads.AdView.
package ads;

import android.content.Context;

public class BannerView extends AdView {

    public BannerView(Context context) {
        super(context);
    }
}
