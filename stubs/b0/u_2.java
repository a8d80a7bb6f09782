// Stand-in for Volley's VolleyError (minified name): b is the server's response, null when none came.
package b0;

import com.android.volley.VolleyError;

public class u_2 extends VolleyError {

    public final k_2 b;

    public u_2(VolleyError cause) {
        super(cause);
        b = cause.networkResponse == null ? null : new k_2(cause.networkResponse);
    }
}
