// Stand-in for the Google Mobile Ads AdView (minified name): the plain placeholder banner of ads.AdView; b loads.
package x2;

import android.content.Context;

public class i_2 extends ads.AdView {

    public i_2(Context context) {
        super(context);
    }

    public void b(f_2 request) {
        loadAd(request);
    }
}
