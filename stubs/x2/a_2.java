// Stand-in for the Google Mobile Ads AdError (minified name): an error code and message.
package x2;

public class a_2 {

    private final int code;
    private final String message;

    public a_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * A plain line here; the Google Mobile Ads AdError's toString prints its fields as JSON.
     */
    @Override
    public String toString() {
        return "Ad error " + code + ": " + message;
    }
}
