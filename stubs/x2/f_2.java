// Stand-in for the Google Mobile Ads AdRequest (minified name); a_2 is its Builder, d() builds.
package x2;

public class f_2 extends ads.AdRequest {

    public static class a_2 {

        public f_2 d() {
            return new f_2();
        }
    }
}
