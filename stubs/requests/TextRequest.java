// Stand-in for Volley's StringRequest under the name requests.TextRequest; hands on to Volley.
package requests;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import network.RequestError;

public class TextRequest extends StringRequest {

    public interface ErrorListener {
        void onErrorResponse(RequestError error);
    }

    public TextRequest(int method, String url, Response.Listener<String> listener, ErrorListener errorListener) {
        super(method, url, listener, error -> errorListener.onErrorResponse(new RequestError(error)));
    }
}
