package display.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Build constants. The version feeds the class-load log line and the OMID activation.
 */
public class SdkInfo {

    @Nullable
    private static SdkInfo instance = null;

    /**
     * SDK instance
     */
    @NonNull
    public static synchronized SdkInfo getInstance() {
        if (instance == null) {
            instance = new SdkInfo();
        }
        return instance;
    }

    /**
     * Build flag for debug mode.
     *
     * @return True if the SDK is in debug mode, false otherwise.
     */
    public boolean isDebugMode() {
        // Always false in this build.
        return false;
    }

    /**
     * Platform name.
     *
     * @return Platform name
     */
    @NonNull
    public String getPlatform() {
        // Yields "SDKAndroid".
        return "SDK" + "Android";
    }

    /**
     * Revision.
     *
     * @return Commit hash
     */
    public String getRevision() {
        return "bd415148";
    }

    /**
     * Version.
     *
     * @return Version string
     */
    @NonNull
    public String getVersion() {
        return "7.20.0";
    }
}
