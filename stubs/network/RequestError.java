// Stand-in for Volley's VolleyError under the name network.RequestError: response is the server's response, null when none came.
package network;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

public class RequestError extends VolleyError {

    public final NetworkResponse response;

    public RequestError(VolleyError cause) {
        super(cause);
        response = cause.networkResponse;
    }
}
