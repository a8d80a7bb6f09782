/*
 * Backs OkHttp's cookie handling with the Android WebView CookieManager, so HTTP calls and web
 * views share one cookie store keyed by host. A single eagerly created instance is exposed through
 * getInstance. The manager is fetched lazily; while obtaining it throws, cookies are neither saved
 * nor loaded.
 */
package pixel;

import android.webkit.CookieManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class WebCookieJar implements CookieJar {
    @NonNull
    private static WebCookieJar INSTANCE = new WebCookieJar();
    @Nullable
    private CookieManager cookieManager = null;

    private WebCookieJar() {

    }

    /**
     * A failed lookup leaves the field null, so the next call tries CookieManager again.
     */
    private CookieManager getManager() {
        if (cookieManager == null) {
            try {
                this.cookieManager = CookieManager.getInstance();
            } catch (Throwable ignore) {
            }
        }
        return this.cookieManager;
    }

    @Override
    public void saveFromResponse(@NonNull HttpUrl url, @NonNull List<Cookie> cookies) {
        // Use the host as an identifier.
        String domain = url.host();
        CookieManager manager = getManager();
        if (manager == null) {
            return;
        }
        for (Cookie cookie : cookies) {
            // Each cookie is stored under the bare host, so the URL's scheme and path play no part
            // in the key.
            manager.setCookie(domain, cookie.toString());
        }
    }

    @Override
    @NonNull
    public List<Cookie> loadForRequest(@NonNull HttpUrl url) {
        // Use the host as an identifier.
        String domain = url.host();
        CookieManager manager = getManager();
        String cookies = manager != null ? manager.getCookie(domain) : null;
        if (cookies == null || cookies.isEmpty()) {
            return Collections.emptyList();
        }

        // getCookie returns all cookies as one string separated by semicolons; each piece is
        // parsed against the request URL, and pieces Cookie.parse rejects are skipped.
        String[] arr = cookies.split(";");
        List<Cookie> cookieList = new ArrayList<>(arr.length);
        for (String string : arr) {
            Cookie cookie = Cookie.parse(url, string);
            if (cookie != null) {
                cookieList.add(cookie);
            }
        }

        return cookieList;
    }

    @NonNull
    public static WebCookieJar getInstance() {
        return INSTANCE;
    }
}
