/*
 * Fetches a remote JSON configuration, saves the raw text and answers typed lookups from a parsed
 * copy. The constructor starts the fetch. When the response parses as JSON, the text is saved and
 * observers are told, and the constructor's listener then loads the saved copy into config and
 * applies the handler settings. Lookups check a placement's object and then "placementDefault".
 * The first lookup that returns from config sets configUsed, and after that no cached copy
 * replaces config. The local setters write into the same object.
 */
package config;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import appcontext.AppContextProvider;
import appcontext.ConfigObserver;
import events.EventsManager;

import com.taboola.android.global_components.diag.gueh.exception.TBLGlobalUncaughtExceptionHandler;
import com.taboola.android.global_components.network.TBLNetworkManager;
import com.taboola.android.utils.TBLSdkDetailsHelper;
import com.taboola.android.utils.h_2;
import com.taboola.android.utils.o_2;
import com.taboola.lightnetwork.protocols.http.HttpError;
import com.taboola.lightnetwork.protocols.http.HttpManager;
import com.taboola.lightnetwork.protocols.http.HttpResponse;

import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {
    private static final String TAG = "ConfigManager";
    /**
     * Taken from AppContextProvider when the object is created, before the constructor body runs.
     */
    private Context context = AppContextProvider.get().getContext();
    private JSONObject config;
    private TBLNetworkManager networkManager;
    /**
     * Set by getConfigValue once a value comes from config. loadCachedConfig then refuses to
     * change config, so values already handed out are not replaced by a later cached copy.
     */
    private boolean configUsed;

    /**
     * A concurrent queue lets observers be added or removed while a notification loop is
     * iterating, without a ConcurrentModificationException.
     */
    private ConcurrentLinkedQueue<ConfigObserver> listeners;

    public ConfigManager(TBLNetworkManager networkManager, final TBLGlobalUncaughtExceptionHandler tgueh, final EventsManager eventsManager) {
        this.networkManager = networkManager;
        listeners = new ConcurrentLinkedQueue<>();

        // When the publisher is empty, the fetch returns without calling this listener, so neither
        // the cached config nor the handler settings get applied.
        fetchRemoteConfig(new ConfigListener() {
            @Override
            public void onConfigLoaded(HttpResponse httpResponse) {
                // Runs after fetchRemoteConfig has saved the response. It loads only if config is
                // still null and no value has been used yet.
                tryLoadCachedConfig();
                setupGlobalHandlers(tgueh, eventsManager);
            }

            @Override
            public void onConfigError(ConfigError error) {
                h_2.b(TAG, "TaboolaImpl | internalGlobalInit | TaboolaConfigResponse error: " + error);
            }
        });
    }

    /**
     * The catch turns any failure, including one while reading the app version, into the same
     * generic message. The publisher and the value from buildUiId are inserted as given, while the
     * version strings go through Uri.encode.
     */
    private String buildConfigUrl(String publisher, String uiId) throws Exception {
        try {
            if (TextUtils.isEmpty(publisher)) {
                throw new Exception("Unable to create configuration URL");
            }
            return String.format("https://cdn.taboola.com/mobile-config/%s/confV1_0/taboolaConfig.json?ui=%s&appv=%s&sdkv=%s&osv=%s",
                    publisher,
                    buildUiId(uiId),
                    Uri.encode(TBLSdkDetailsHelper.getAppVersion(context)),
                    Uri.encode("3.8.16"),
                    Uri.encode(Build.VERSION.RELEASE));
        } catch (Exception e) {
            throw new Exception("Unable to create configuration URL");
        }
    }

    private void fetchRemoteConfig(final ConfigListener listener) {
        String publisher = o_2.i(context);

        if (TextUtils.isEmpty(publisher)) {
            h_2.a(TAG, "getConfigFromRemote | publisher is N/A. Will not fetch configuration.");
            return;
        }

        h_2.a(TAG, "getConfigFromRemote | publisher = " + publisher);
        HttpManager httpManager = networkManager.getHttpManager();

        String uiId = o_2.j(context);
        if (TextUtils.isEmpty(uiId)) {
            // if uiId is empty generate a random one and save it
            uiId = UUID.randomUUID().toString();
            o_2.C(context, uiId);
        }

        String consolidatedUrl;
        try {
            consolidatedUrl = buildConfigUrl(publisher, uiId);
        } catch (Exception e) {
            if (listener != null) {
                listener.onConfigError(new ConfigError(e.getMessage()));
            }
            notifyError(e.getMessage());
            return;
        }

        h_2.a(TAG, "getConfigFromRemote: " + consolidatedUrl);

        // Both callbacks notify the optional listener first and the observers second; the listener
        // is null when the fetch comes from reload.
        httpManager.get(consolidatedUrl, new HttpManager.NetworkResponse() {
            @Override
            public void onError(HttpError httpError) {
                if (listener != null) {
                    listener.onConfigError(new ConfigError(httpError.mMessage));
                }
                notifyError(httpError.mMessage);
            }

            @Override
            public void onResponse(HttpResponse httpResponse) {
                try {
                    // Only checks that the body parses as a JSON object; the parsed result is
                    // dropped, and the raw text is what gets saved.
                    new JSONObject(httpResponse.mMessage);
                } catch (JSONException e) {
                    // Invalid JSON replaces whatever was saved with an empty string before the
                    // error is reported.
                    saveConfig("");
                    if (listener != null) {
                        listener.onConfigError(new ConfigError(e.getMessage()));
                    }
                    notifyError(e.getMessage());
                    return;
                }
                saveConfig(httpResponse.mMessage);
                if (listener != null) {
                    listener.onConfigLoaded(httpResponse);
                }
                notifySuccess();
            }
        });
    }

    /**
     * Load cached configuration.
     *
     * @return true if there is cached configuration. false otherwise.
     */
    private boolean loadCachedConfig(boolean overrideConfig) {
        // Returns false once any value has been read, even when config is already set. With
        // overrideConfig false, an existing config is kept and the cache is read only when config
        // is null.
        if (configUsed) {
            h_2.a(TAG, "Someone already used a value from ConfigManager, not loading new configuration.");
            return false;
        }
        if (overrideConfig || config == null) {
            final String configJsonStr = o_2.h(context);
            if (TextUtils.isEmpty(configJsonStr)) {
                h_2.b(TAG, "Cached configuration is empty");
                return false;
            }
            // parseConfig returns null for text that cannot be parsed or that lacks a
            // "taboolaConfig" object, and the method then returns false.
            config = parseConfig(configJsonStr);
        }
        return config != null;
    }

    /**
     * Replaces the first three characters with "tci": "abcdef" becomes "tcidef" and "abc" becomes
     * "tci". "ab" stays "ab", and null or empty becomes "".
     */
    private String buildUiId(String uniqueId) {
        if (TextUtils.isEmpty(uniqueId)) {
            uniqueId = "";
        } else if (uniqueId.length() >= 3) {
            uniqueId = "tci" + uniqueId.substring(3);
        }
        return uniqueId;
    }

    /**
     * Notify the observers about an error.
     *
     * @param errorMsg The error message.
     */
    private void notifyError(String errorMsg) {
        for (ConfigObserver observer : listeners) {
            observer.onError(errorMsg);
        }
    }

    /**
     * Notify the observers about new configuration.
     */
    private void notifySuccess() {
        for (ConfigObserver observer : listeners) {
            observer.onSuccess();
        }
    }

    @Nullable
    private JSONObject parseConfig(String configJsonStr) {
        JSONObject newConfig = null;

        try {
            JSONObject jsonObject = new JSONObject(configJsonStr);
            // Only the object under "taboolaConfig" is kept; other top-level keys of the response
            // are dropped.
            newConfig = jsonObject.optJSONObject("taboolaConfig");
        } catch (JSONException jsonException) {
            Log.e(TAG, "parseJson | JSONException: " + jsonException.getMessage());
        } catch (NullPointerException npe) {
            Log.e(TAG, "parseJson | NullPointerException: " + npe.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "parseJson | error: " + e.getMessage());
        }

        return newConfig;
    }

    /**
     * Stores a new publisher id and fetches the configuration again when it differs from the stored one.
     */
    public void setPublisherId(String pubId) {
        String oldPubId = o_2.i(context);

        if (TextUtils.isEmpty(oldPubId)) {
            oldPubId = "";
        }
        // A refetch happens only for a non-empty id that differs from the stored one. A null
        // stored id counts as empty, so the first non-empty id always triggers it.
        if (!TextUtils.isEmpty(pubId) && !pubId.equals(oldPubId)) {
            o_2.B(context, pubId);
            reload();
        }
    }

    public int getIntConfig(String key, int defaultValue) {
        // The default travels as a string: with no config the key resolves to
        // String.valueOf(defaultValue), so 5 becomes "5" and parses back to 5.
        String returnValue = getGlobalConfigValue(key, String.valueOf(defaultValue));
        return Integer.valueOf(returnValue);
    }

    public long getLongConfig(String key, long defaultValue) {
        String returnValue = getGlobalConfigValue(key, String.valueOf(defaultValue));
        return Long.parseLong(returnValue);
    }

    /**
     * Get a specific configuration value.
     *
     * @param placementName The name of the placement.
     * @param key           The key of the property.
     * @param defaultValue  The default value of the property.
     * @return The property's value if found. {@param defaultValue} otherwise.
     */
    public String getConfigValue(String placementName, String key, String defaultValue) {
        try {
            if (config != null) {
                JSONObject obj = null;
                // A null placement name, as the global getters pass, goes straight to
                // "placementDefault".
                if (placementName != null) {
                    obj = config.optJSONObject(placementName);
                }

                if (obj != null) {
                    String value = obj.optString(key, null);
                    // An empty string in the placement counts as absent and falls through to
                    // "placementDefault", whose value is returned even when it is empty.
                    if (!TextUtils.isEmpty(value)) {
                        configUsed = true;
                        return value;
                    }
                }

                obj = config.optJSONObject("placementDefault");
                if (obj != null) {
                    // configUsed is set whenever "placementDefault" exists, even when the key is
                    // missing there and defaultValue is returned.
                    configUsed = true;
                    return obj.optString(key, defaultValue);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "getConfigValue | error: " + e.getMessage());
        }

        return defaultValue;
    }

    public String getGlobalConfigValue(String key, String defaultValue) {
        return getConfigValue(null, key, defaultValue);
    }

    public boolean getGlobalBoolean(String key, boolean defaultValue) {
        return getBooleanConfig(null, key, defaultValue);
    }

    public boolean getBooleanConfig(String placementName, String key, boolean defaultValue) {
        String returnValue = getConfigValue(placementName, key, String.valueOf(defaultValue));
        // Boolean.parseBoolean gives true only for "true", ignoring case; any other stored text,
        // such as "1" or "yes", reads as false.
        return Boolean.parseBoolean(returnValue);
    }

    /**
     * Get the config file as a json string.
     *
     * @return A json representation of the current config.
     */
    @Nullable
    public String toJsonString() {

        // Returns null when nothing is loaded, and an empty string if serialising fails.
        if (config == null) {
            return null;
        }
        String figAsJson = null;
        try {
            figAsJson = config.toString();
        } catch (Exception e) {
            h_2.b(TAG, "getConfigurationAsJsonString | " + e.getMessage());
            return "";
        }

        return figAsJson;
    }

    @Nullable
    public JSONObject getConfig() {
        return config;
    }

    /**
     * Reads a top-level key of config, outside any placement object, and does not set configUsed.
     */
    public String getRootString(String key, String defaultValue) {
        if (config == null) {
            return defaultValue;
        }
        return config.optString(key, defaultValue);
    }

    /**
     * Each flag defaults to true when config lacks it. The queue size defaults to its current
     * value, so a missing key leaves it unchanged.
     */
    public void setupGlobalHandlers(TBLGlobalUncaughtExceptionHandler tgueh, EventsManager eventsManager) {
        if (tgueh != null) {
            tgueh.g(getGlobalBoolean("setGUEH", true));
        } else {
            h_2.b(TAG, "Trying to setup GUEH but it's null.");
        }

        if (eventsManager != null) {
            // Enable or disable the events manager
            eventsManager.setEnabled(getGlobalBoolean("eventsManagerEnable", true));

            // Change the EventManager max queue size
            int maxQueueSize = getIntConfig("eventsManagerMaxQueue", eventsManager.getMaxQueueSize());
            eventsManager.setMaxQueueSize(maxQueueSize);
        } else {
            h_2.b(TAG, "Trying to setup EventsManager, but it's null.");
        }
    }

    void saveConfig(String jsonStr) {
        h_2.a(TAG, jsonStr);
        o_2.u(context, jsonStr);
    }

    public void setConfigValue(String placementName, String key, String value) {
        try {
            // A value set before any config is loaded creates config, and tryLoadCachedConfig then
            // keeps it instead of reading the cache.
            if (config == null) {
                config = new JSONObject();
            }

            if (!TextUtils.isEmpty(placementName)) {
                JSONObject placementVal = config.optJSONObject(placementName);
                if (placementVal == null) {
                    placementVal = new JSONObject();
                }

                placementVal.put(key, value);
                config.put(placementName, placementVal);
            } else {
                // Values without a placement are written under "placementDefault", where the
                // global getters read them.
                JSONObject defaultVal = config.optJSONObject("placementDefault");
                if (defaultVal == null) {
                    defaultVal = new JSONObject();
                }
                defaultVal.put(key, value);
                config.put("placementDefault", defaultVal);
            }
        } catch (Exception e) {
            Log.e(TAG, "set | Error: " + e.getMessage());
        }
    }

    public void setPlacementBoolean(String placementName, String key, boolean value) {
        setConfigValue(placementName, key, String.valueOf(value));
    }

    public void setGlobalBoolean(String key, boolean value) {
        setGlobalValue(key, String.valueOf(value));
    }

    public void setGlobalValue(String key, String value) {
        setConfigValue(null, key, value);
    }

    private void reload() {
        // Passes no listener, so a successful refetch saves the text and notifies observers but
        // neither loads it into config nor reapplies the handler settings.
        fetchRemoteConfig(null);
    }

    /**
     * Add a listener for config events.
     *
     * @param listener The listener.
     */
    public void addListener(ConfigObserver listener) {
        listeners.add(listener);
    }

    /**
     * Remove a listener from config listeners set.
     *
     * @param listener The listener.
     */
    public void removeListener(ConfigObserver listener) {
        listeners.remove(listener);
    }

    /**
     * Reads the cache only while config is null and no value has been used.
     */
    public boolean tryLoadCachedConfig() {
        return loadCachedConfig(false);
    }
}
