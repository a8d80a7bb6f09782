// Stand-in for the ad SDK's banner request under the name BannerRequest.
package ads;

import android.os.Bundle;

public class BannerRequest extends AdRequest {

    public static class Builder {

        public Builder addExtrasBundle(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public BannerRequest build() {
            return new BannerRequest();
        }
    }
}
