// Stand-in for the Google Mobile Ads InitializationStatus (minified name); the served interface under this name.
package d3;

import com.google.android.gms.ads.initialization.InitializationStatus;

public interface b_2 extends InitializationStatus {
}
