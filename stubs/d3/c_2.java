// Stand-in for the Google Mobile Ads OnInitializationCompleteListener (minified name); hands the served callback on to a(..).
package d3;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public interface c_2 extends OnInitializationCompleteListener {

    void a(b_2 initializationStatus);

    @Override
    default void onInitializationComplete(InitializationStatus status) {
        a(status::getAdapterStatusMap);
    }
}
