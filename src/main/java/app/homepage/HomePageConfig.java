/*
 * Loads the homePage section of a remote config once a ConfigManager signals readiness, then
 * answers status queries and fans events out to registered HomePageListener objects. The
 * constructor registers a callback that stores the section, marks loading as finished and
 * dispatches onReady or an error. Listeners added after that point get the outcome replayed. Each
 * status query resolves conditional overrides matched on SDK version and package name, falls back
 * to the default homePageStatus, and keeps a resolved 0 permanently.
 */
package app.homepage;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.taboola.android.Taboola;
import com.taboola.android.homepage.HOME_PAGE_STATUS;
import com.taboola.android.utils.h_2;

import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONObject;

import app.session2.SessionCallback;
import config.ConfigManager;

public class HomePageConfig {
    private static final String TAG = "d";

    private final int schemaVersion;
    private final String sdkVersion;
    private final ConcurrentLinkedQueue<HomePageListener> listeners;

    @Nullable
    private JSONObject config;
    /**
     * Either callback sets this, so it is also true after a failed load. addListener uses it to
     * decide whether to replay the outcome.
     */
    private boolean configReady = false;

    @Nullable
    private final String packageName;

    @HOME_PAGE_STATUS
    private int status = -1;

    public HomePageConfig(ConfigManager configManager, PackageInfo packageInfo) {
        this.schemaVersion = 2;
        this.sdkVersion = "3.8.16";
        this.packageName = packageInfo != null ? packageInfo.packageName : null;
        this.listeners = new ConcurrentLinkedQueue<>();

        configManager.addListener(new SessionCallback() {
            @Override
            public void onReady() {
                h_2.a(TAG, "Config manager is ready, we can retrieve config from cache.");
                configManager.removeListener(this);
                config = extractHomePage(configManager.getConfig());
                // Marked ready even when extraction returned null; dispatchConfig then reports an
                // error instead of onReady.
                configReady = true;
                dispatchConfig();
            }

            @Override
            public void onMessage(String message) {
                configReady = true;
                notifyError(message);
                configManager.removeListener(this);
            }
        });
    }

    private boolean matchesCondition(JSONObject homePageCondition) {
        String sdkv = homePageCondition.optString("sdkv");
        String appid = homePageCondition.optString("appid");

        // With both keys present, both must match; with one present, only that one is compared;
        // with neither, the entry never matches. For example, {"appid": the app's package} with no
        // sdkv matches regardless of SDK version. A null packageName makes every appid condition
        // fail.
        if (!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(sdkv))
            return sdkv.equals(sdkVersion) && appid.equals(packageName);
        else if (!TextUtils.isEmpty(appid))
            return appid.equals(packageName);
        else if (!TextUtils.isEmpty(sdkv))
            return sdkv.equals(sdkVersion);

        return false;
    }


    @Nullable
    private JSONObject extractHomePage(final JSONObject remoteConfig) {

        // optJSONObject yields null when homePage is missing or not an object. A null remoteConfig
        // throws, and the catch turns that into null too.
        try {
            JSONObject homePage = remoteConfig.optJSONObject("homePage");
            return homePage;
        } catch (Exception e) {
            h_2.b(TAG, "remoteConfig | " + e.getMessage());

            return null;
        }
    }


    private Object resolveStatusOverride() {
        if (config.opt("conditionalOverride") != null) {
            JSONArray conditionals = config.optJSONArray("conditionalOverride");
            // A conditionalOverride that is not an array reads as null here, so it is treated like
            // an empty list.
            if (conditionals == null || conditionals.length() == 0) {
                h_2.j(TAG, "Conditionals are empty, returning default status");
                return config.opt("homePageStatus");
            }

            // The first matching entry wins even if its homePageStatus is absent, in which case
            // the status resolves to -1. Entries that are not objects are skipped.
            for (int i = 0; i < conditionals.length(); i++) {
                try {
                    JSONObject conditional = conditionals.getJSONObject(i);
                    if (matchesCondition(conditional)) {
                        h_2.a(TAG, "Found matching condition, override default state");
                        return conditional.opt("homePageStatus");
                    }
                } catch (Throwable ignored) {
                    h_2.j(TAG, "Unable to get conditional checking next one");
                }
            }
        }
        h_2.a(TAG, "unable to get conditional, returning default status");
        return config.opt("homePageStatus");
    }

    @HOME_PAGE_STATUS
    private int toStatus(Object status) {
        // Accepts an Integer or a numeric String, so "2" gives 2. Anything else, including
        // unparsable text or other number types, gives -1.
        if (status == null) return -1;
        else if (status instanceof String) {
            try {
                return Integer.parseInt((String) status);
            } catch (Throwable t) {
                return -1;
            }
        } else if (status instanceof Integer) return (int) status;

        return -1;
    }

    private void notifyError(String message) {
        for (HomePageListener listener : listeners) {
            listener.onMessage(message);
        }
    }

    private void dispatchConfig() {
        // Called both for the first load and for replays, and it notifies every registered
        // listener. Listeners added earlier therefore hear onReady or the error again whenever a
        // new one is added.
        if (config != null) {
            notifyReady();
        } else {
            notifyError("Unable to extract HomePage config");
        }
    }

    private void notifyReady() {
        for (HomePageListener listener : listeners) {
            listener.onReady();
        }
    }

    private void notifyStatus() {
        // Nothing is sent while the status is unresolved. Because only 0 is ever stored, listeners
        // only ever receive 0.
        if (status != -1) {
            for (HomePageListener listener : listeners) {
                listener.onStatusChanged(status);
            }
        }
    }

    /**
     * Returns the current status belonging to home page.
     * @see HOME_PAGE_STATUS
     * @return the status of the home page configuration
     */
    @HOME_PAGE_STATUS
    public int getHomePageStatus() {
        // The debug controller check takes precedence and forces status 2 without touching the
        // config or the cached status.
        if (Taboola.getTaboolaImpl().getDebugController().a(0))
            return 2;

        if (status == 0)
            return 0;

        if (config == null) return -1;


        Object statusOverride = resolveStatusOverride();

        int statusInt = toStatus(statusOverride);


        // once status 0 has been resolved it is kept
        if (statusInt == 0)
            status = statusInt;

        return statusInt;
    }

    /**
     * Registers a listener that is notified about config readiness, errors and status changes.
     * <pre>
     *     <code>
     *     //registering
     *     homePageConfig.addListener(new HomePageListener() {
     *          @Override
     *          public void onStatusChanged(@HOME_PAGE_STATUS int status) {
     *              //update latest status
     *          }
     *
     *          @Override
     *          public void onReady() {
     *              // initialize
     *          }
     *
     *          @Override
     *          public void onMessage(String message) {
     *              // config error report
     *          }
     *    });
     *    </code>
     * </pre>
     *
     * @param listener to consume
     */
    public void addListener(HomePageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            // Late registration replays the load outcome first and then any cached status, so a
            // new listener sees onReady or onMessage before onStatusChanged.
            if (configReady) {
                dispatchConfig();
            }
            notifyStatus();
        }
    }

    public void removeListener(HomePageListener listener) {
        listeners.remove(listener);
    }
}
