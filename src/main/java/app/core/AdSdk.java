/*
 * Static entry point holding process-wide SDK state: the application context, a DeviceIdentity
 * picked at init, a main-thread Handler, TV flags and two lazily built HTTP clients. init must run
 * first, because until initIdentityProvider sets a provider, getAdvertisingId, getLocation and
 * isLimitAdTracking return null or false. Each client getter builds its client once under its own
 * lock and attaches an interceptor that puts getUserAgent() in the User-Agent header.
 * evaluateJavascript and AdvertisingIdProvider both post work through getMainHandler.
 */
package app.core;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import common.Bootstrap;
import common.DispatcherProvider;
import common.TrackingSink;
import y3.e_2;
import zh.a0_2;
import zh.e0_2;
import zh.v_2;
import zh.x_2;

public class AdSdk {
    /**
     * Set by init before any other setup, so a second init call returns at once; nothing here
     * resets it.
     */
    public static boolean initialized=false;
    /**
     * Each client has its own lock object, so building one never waits on building the other.
     */
    private static Object httpClientLock = new Object();
    private static a0_2 httpClient;
    private static Object plainHttpClientLock = new Object();
    private static a0_2 plainHttpClient;
    @Nullable
    private static Context appContext;
    private static DeviceIdentity identityProvider;
    private static Handler mainHandler;
    /**
     * tvMode and fireTv stay false until init sets them.
     */
    private static boolean tvMode;
    private static boolean fireTv;
    /**
     * Stays false if the availability check throws, which sends initIdentityProvider down the
     * class-by-name path.
     */
    private static boolean hasPlayServices;

    /**
     * Does nothing when trackingSink is null. For each URL, the ERRORCODE macro is filled through
     * UrlUtils.applyMacros and the result is sent with true as the second argument; errorCode 303
     * fills ERRORCODE with "303".
     */
    public static void sendErrorTrackers(@NonNull List<String> trackUrls, int errorCode, @Nullable TrackingSink trackingSink) {
        if (trackingSink == null) {
            return;
        }
        Map<String, String> dict = new HashMap<>();
        dict.put("ERRORCODE", String.valueOf(errorCode));
        for (String tracker : trackUrls) {
            trackingSink.send(UrlUtils.applyMacros(tracker, dict), true);
        }
    }

    /**
     * A null WebView or a null or empty script is ignored. The call is posted to the main handler
     * because WebView methods must run on its UI thread; the callback, when given, receives the
     * string result there.
     */
    public static void evaluateJavascript(@Nullable final WebView webView, @Nullable final String script, @Nullable final JsResultCallback callback) {
        if (webView == null || script == null || script.length() == 0) {
            return;
        }
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        if (callback != null) {
                            callback.onResult(s);
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns null when no provider exists or when the provider's id equals the fixed constant,
     * compared ignoring case. This is a static synchronized method, so it locks AdSdk.class and
     * cannot overlap initIdentityProvider.
     */
    @Nullable
    public static synchronized String getAdvertisingId(@NonNull Context context) {
        if (identityProvider != null) {
            String advertisingId = identityProvider.getAdvertisingId(context);
            if (!"00000000-0000-0000-0000-000000000000".equalsIgnoreCase(advertisingId)) {
                return advertisingId;
            }
        }
        return null;
    }

    @Nullable
    public static synchronized Location getLocation() {
        if (identityProvider != null) {
            return identityProvider.getLocation();
        }
        return null;
    }

    /**
     * Created lazily on the first call. Whichever thread calls, the handler always targets the
     * main looper.
     */
    @NonNull
    public static Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * Built once under httpClientLock with 10, 10 and 30 second timeouts and the dispatcher from
     * DispatcherProvider; later calls return the same instance.
     */
    @NonNull
    public static a0_2 getHttpClient() {
        synchronized (httpClientLock) {
            if (httpClient == null) {
                httpClient = new a0_2.a_2().e(10, TimeUnit.SECONDS).N(10, TimeUnit.SECONDS).M(30, TimeUnit.SECONDS).f(DispatcherProvider.dispatcher()).b(new x_2() {
                    @NonNull
                    @Override
                    public e0_2 a(@NonNull x_2.a_2 chain) {
                        // replace any User-Agent header with the device's one
                        v_2 headers = chain.f().f().e()
                                .h("User-Agent")
                                .d("User-Agent", getUserAgent())
                                .e();
                        // The request is rebuilt with the new headers before it is passed on, so
                        // the header swap applies to every call made through this client.
                        return chain.b(chain.f().i().e(headers).b());
                    }
                }).c();
            }
            return httpClient;
        }
    }

    /**
     * Same as getHttpClient, except that no dispatcher is set, so it keeps the builder's default.
     */
    @NonNull
    public static a0_2 getPlainHttpClient() {
        synchronized (plainHttpClientLock) {
            if (plainHttpClient == null) {
                plainHttpClient = new a0_2.a_2()
                        .e(10, TimeUnit.SECONDS)
                        .N(10, TimeUnit.SECONDS)
                        .M(30, TimeUnit.SECONDS)
                        .b(new x_2() {
                            @NonNull
                            @Override
                            public e0_2 a(@NonNull x_2.a_2 chain) {
                                // replace any User-Agent header with the device's one
                                v_2 headers = chain.f().f().e()
                                        .h("User-Agent")
                                        .d("User-Agent", getUserAgent())
                                        .e();
                                return chain.b(chain.f().i().e(headers).b());
                            }
                        })
                        .c();

            }
            return plainHttpClient;
        }
    }

    /**
     * Stores the application context first, then chooses a provider only while none exists:
     * AdvertisingIdProvider when the availability check returns 0, otherwise a class loaded by
     * name through its Context constructor. A failure in either path is swallowed and leaves
     * identityProvider null.
     */
    private synchronized static void initIdentityProvider(Context context) {
        storeContext(context);
        if (identityProvider == null) {
            try {
                hasPlayServices = e_2.m().g(context) == 0;
            } catch (Throwable ignore) {}
            if (hasPlayServices) {
                identityProvider = new AdvertisingIdProvider(context);
            } else {
                try {
                    Class<?> hiddenTracker = Class.forName("com.smartadserver.android.coresdk.util.SCSHuaweiServicesApiProxy");
                    identityProvider = (DeviceIdentity) hiddenTracker.getConstructor(Context.class).newInstance(context);
                } catch (Throwable ignore) {}
            }
        }
    }

    /**
     * Runs in this order: identity provider, Bootstrap with the application context, then the TV
     * flags from UiModeManager and from the package manager feature check.
     */
    public static void init(@NonNull Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        initIdentityProvider(context);
        Bootstrap.start(context.getApplicationContext());
        // True only when the current UI mode type is television.
        tvMode = ((UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE)).getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
        fireTv = context.getPackageManager().hasSystemFeature("amazon.hardware.fire_tv");
    }

    /**
     * Returns false when no provider was set.
     */
    public static synchronized boolean isLimitAdTracking(@NonNull Context context) {
        if (identityProvider != null) {
            return identityProvider.isLimitAdTrackingEnabled(context);
        }
        return false;
    }

    @Nullable
    public static Context getContext() {
        return appContext;
    }

    /**
     * Falls back to the fixed text when the http.agent system property is unset; both client
     * interceptors call this.
     */
    @NonNull
    public static String getUserAgent() {
        String userAgent = System.getProperty("http.agent");
        if (userAgent == null) {
            userAgent = "unkown user agent";
        }
        return userAgent;
    }

    public static boolean isTvMode() {
        return tvMode;
    }

    /**
     * myLooper() is null on threads without a looper, which gives false.
     */
    public static boolean isMainThread() {
        return Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Keeps the application context rather than the object passed in, so a short-lived context
     * passed to init is not held; null is ignored.
     */
    private static void storeContext(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    /**
     * Receives the string result of evaluateJavascript on the main thread.
     */
    public interface JsResultCallback {
        void onResult(@NonNull String resultData);
    }
}
