/*
 * Keeps one shared Retrofit client for the current server and builds it again whenever
 * WebServiceURL.SERVER no longer matches its base URL.
 */
package api;

import android.content.Context;

import android.os.Handler;
import android.os.Looper;

import com.galneno.loop.common.WebServiceURL;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** The app's one Retrofit client; its base URL is the server setting in WebServiceURL. */
public class ApiClient {

    /**
     * Read and replaced only inside the synchronized getClient(Context), which getInstance also
     * goes through.
     */
    private static Retrofit retrofit;

    public static synchronized Retrofit getClient(Context context) {
        // Rebuilt when the setting changes, so a client never keeps talking to an old server.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(WebServiceURL.SERVER)) {
            retrofit = getClient(context, WebServiceURL.SERVER);
        }
        return retrofit;
    }

    public static Retrofit getInstance(Context context) {
        return getClient(context);
    }

    /**
     * Builds a fresh client on every call and never touches the shared one, so a caller that needs
     * a different base URL uses this method directly.
     */
    public static Retrofit getClient(Context context, String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                // Callbacks run on the main thread, as Retrofit does by itself on a device; under
                // Robolectric it does not see Android and would call back on OkHttp's threads.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
