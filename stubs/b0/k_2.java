// Stand-in for Volley's NetworkResponse (minified name): a is the HTTP status code.
package b0;

import com.android.volley.NetworkResponse;

public class k_2 {

    public final int a;

    public k_2(NetworkResponse response) {
        a = response.statusCode;
    }
}
