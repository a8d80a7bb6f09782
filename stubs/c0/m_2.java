// Stand-in for Volley's StringRequest under its minified name: n() is getHeaders, p() getParams, k() getBodyContentType; hands on to Volley.
package c0;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Collections;
import java.util.Map;

import b0.u_2;

public class m_2 extends StringRequest {

    public interface ErrorListener {
        void a(u_2 error);
    }

    public m_2(int method, String url, Response.Listener<String> listener, ErrorListener errorListener) {
        super(method, url, listener, error -> errorListener.a(new u_2(error)));
    }

    public Map<String, String> n() {
        return Collections.emptyMap();
    }

    protected Map<String, String> p() {
        return null;
    }

    public String k() {
        return super.getBodyContentType();
    }

    @Override
    public Map<String, String> getHeaders() {
        return n();
    }

    @Override
    protected Map<String, String> getParams() {
        return p();
    }

    @Override
    public String getBodyContentType() {
        return k();
    }
}
