// Stand-in for Branch (minified name): V() is getInstance, j0(..) initSession; gives no deep link, only the link it is handed as ~referring_link.
package kg;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public final class c_2 {

    public interface g_2 {
        void a(JSONObject referringParams, f_2 error);
    }

    private static final c_2 INSTANCE = new c_2();

    public static c_2 V() {
        return INSTANCE;
    }

    public void j0(g_2 callback, Uri data, Activity activity) {
        JSONObject params = new JSONObject();
        try {
            if (data != null) {
                params.put("~referring_link", data.toString());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.a(params, null));
    }
}
