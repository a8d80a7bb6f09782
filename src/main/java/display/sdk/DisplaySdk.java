/*
 * Provides the display SDK's process-wide configuration object, a lazily created singleton built
 * on AdServerConfig that also serves as a log filter and location source. initialize either starts
 * the core with a ConfigLoader for the site or, once a listener exists, reloads. Loaded
 * configuration comes back through applyConfiguration, which sets up the display logger before the
 * superclass parses both maps. Loading the class logs the display and core versions once.
 */
package display.sdk;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import ads.omsdk.OmidManager;
import app.core.AdServerConfig;
import app.core.LibraryInfo;
import display.DisplayConfigParser;
import app.display.DisplayLogger;
import logging.LogFilter;
import logging.Logger;
import media.location.LocationSource;
import config.ConfigLoader;

public class DisplaySdk extends AdServerConfig implements LogFilter, LocationSource {

    @Nullable
    private static DisplaySdk instance = null;
    /**
     * Private and assigned only here, so getTimeout always returns 10000.
     */
    private int timeout = 10000;
    private boolean enabled = true;

    static {
        // Runs once, when the class is first loaded, swapping each placeholder for the SdkInfo or
        // LibraryInfo version and revision.
        Log.d("NorthwindLibrary", "[Northwind] Northwind-Display-SDK DISPLAY_VERSION (DISPLAY_REVISION) / Northwind-Core-SDK CORE_VERSION (CORE_REVISION)"
                .replace("DISPLAY_VERSION", SdkInfo.getInstance().getVersion())
                .replace("DISPLAY_REVISION", SdkInfo.getInstance().getRevision())

                .replace("CORE_VERSION", LibraryInfo.getInstance().getVersion())
                .replace("CORE_REVISION", LibraryInfo.getInstance().getRevision())
        );
    }

    DisplaySdk() {
        // Stored in the inherited globalParams map at construction, so every instance carries this
        // list under "iabFrameworks".
        List<Integer> iabFrameworks = Arrays.asList(new Integer[]{1, 2, 3, 4, 5, 7});
        globalParams.put("iabFrameworks", iabFrameworks);
    }

    @NonNull
    public static synchronized DisplaySdk getInstance() {
        // The method is synchronized, so concurrent first calls still create a single instance.
        if (instance == null) {
            instance = new DisplaySdk();
        }
        return instance;
    }

    @NonNull
    private ConfigLoader buildConfigLoader(@Nullable Context context, int siteId) {
        // Fills both placeholders: siteId 42 gives a path ending in "/3063/42".
        String baseUrl = "https://mobileconfig.northwind-cdn.example/api/config/VERSIONID_PLACEHOLDER/SITEID_PLACEHOLDER"
                .replace("VERSIONID_PLACEHOLDER", "3063")
                .replace("SITEID_PLACEHOLDER", "" +siteId);

        // Passes the same 3063 given to the URL, with null as the fourth argument.
        return new ConfigLoader(context, this, baseUrl, null, 3063);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DisplaySdk)) return false;
        // Equality past the type check is left to the superclass, so timeout and enabled are not
        // compared, matching hashCode.
        return super.equals(o);
    }

    @Override
    protected void applyConfiguration(@NonNull Map<String, Object> siteConfig, @Nullable Map<String, Object> globalConfig) {
        // Apply the logger settings from the global configuration, if present
        if (globalConfig != null && globalConfig.containsKey("logger") && globalConfig.get("logger") instanceof Map) {
            // Runs only when "logger" holds a Map and runs before parsing; a value of any other
            // type is ignored.
            DisplayLogger.getInstance().configure((Map) globalConfig.get("logger"));
        }

        // Let the super class build the configuration from both maps
        super.parseConfiguration(siteConfig, globalConfig, new DisplayConfigParser(), 3063);
    }

    /**
     * Initializes the SDK with given context and site ID.
     *
     * @param context application context
     * @param siteId site ID
     */

    public synchronized void initialize(@NonNull Context context, @IntRange(from = 1) int siteId) {

        // Reload the configuration instead of initializing again
        if (this.hasListener()) {
            // The context and siteId passed in are not used in this branch.
            this.reload();
        } else {

            // The core is set up before the dependency check, so it is already initialized if the
            // check throws.
            super.initializeCore(context, siteId, buildConfigLoader(context, siteId));

            // Check that the ExoPlayer library is available in the application
            try{
                // Building this object forces the ExoPlayer class to load, which raises
                // NoClassDefFoundError when the library is absent.
                new DefaultBandwidthMeter();
            }catch (NoClassDefFoundError e){
                throw new RuntimeException("Missing dependency to the ExoPlayer library required by the Northwind Display SDK. For more information please check the documentation: https://docs.northwind.example/displaySDK/android/gettingstarted.html.");
            }

            // Activate omid partner integration
            OmidManager.getInstance().activate(context, SdkInfo.getInstance().getVersion(), "Northwind");
        }
    }

    /**
     * Sets whether the SDK is enabled (`on by default`).
     *
     * @param enabled whether the SDK is enabled
     */
    public void setEnabled(boolean enabled) {
        // Only stores the flag; isEnabled reads it back.
        this.enabled = enabled;
    }

    @Override
    public boolean shouldLog(@NonNull Logger.Level level) {
        // Error-level messages pass even when logging is disabled.
        return this.isLogEnabled() || level == Logger.Level.ERROR;
    }

    @Override
    public boolean isAvailable() {
        // This override, like the three that follow, simply returns the superclass result.
        return super.isAvailable();
    }

    @Nullable
    @Override
    public Location getLastLocation() {
        return super.getLastLocation();
    }

    @Override
    public int hashCode() {
        // For a one-element array this is 31 + super.hashCode(): a super hash of 5 gives 36.
        return Arrays.hashCode(new Object[]{ super.hashCode() });
    }

    @Nullable
    @Override
    public String getTargeting() {
        return super.getTargeting();
    }

    @Override
    public boolean isLogEnabled() {
        return super.isLogEnabled();
    }

    public int getTimeout() {
        return timeout;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
