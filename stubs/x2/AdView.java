// Stand-in for the Google Mobile Ads AdView under the x2 package: the plain placeholder banner of ads.AdView.
package x2;

import android.content.Context;

public class AdView extends ads.AdView {

    public AdView(Context context) {
        super(context);
    }
}
