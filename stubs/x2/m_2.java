// Stand-in for the Google Mobile Ads LoadAdError (minified name).
package x2;

public class m_2 extends a_2 {

    public m_2(int code, String message) {
        super(code, message);
    }
}
