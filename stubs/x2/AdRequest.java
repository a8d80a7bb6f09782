// Stand-in for the Google Mobile Ads AdRequest under the x2 package.
package x2;

public class AdRequest extends ads.AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
