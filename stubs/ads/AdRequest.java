// Stand-in for the Google Mobile Ads request; the stand-in ad views need nothing from it.
package ads;

import android.os.Bundle;

public class AdRequest {

    public static class Builder {

        /**
         * Here the adapter class and extras are ignored; Google Mobile Ads passes them to the
         * mediation adapter.
         */
        public Builder addCustomEventExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }

    public static class AdRequestBuilder extends Builder {
    }
}
