// Stand-in for the Google Mobile Ads load error.
package ads;

public class LoadAdError extends x2.m_2 {

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
