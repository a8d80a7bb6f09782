// Stand-in for Volley's queue under its minified name: a(context) is Volley.newRequestQueue, a(request) adds; hands on to Volley.
package c0;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public final class n_2 {

    private final RequestQueue queue;

    private n_2(RequestQueue queue) {
        this.queue = queue;
    }

    public static n_2 a(Context context) {
        return new n_2(Volley.newRequestQueue(context));
    }

    public <T> Request<T> a(Request<T> request) {
        return queue.add(request);
    }
}
