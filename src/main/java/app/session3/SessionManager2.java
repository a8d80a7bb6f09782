/*
 * Lazily creates one shared Logger subclass, configured from the SDK platform id, the display SDK
 * as its log filter and the debug flag. The private constructor forces callers to go through
 * getInstance.
 */
package app.session3;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import logging.LogFilter;
import logging.Logger;
import display.sdk.SdkInfo;
import display.sdk.SmartDisplaySdk;

public class SessionManager2 extends Logger {
    @Nullable private static SessionManager2 instance2;


    @NonNull public static synchronized SessionManager2 getInstance() {
        // Synchronized, so concurrent first calls still create only one instance. The constructor
        // arguments are read only on that first call.
        if (instance2 == null) {
            instance2 = new SessionManager2(SdkInfo.getInstance().getPlatform(), SmartDisplaySdk.getInstance(), SdkInfo.getInstance().isDebugMode());
        }
        return instance2;
    }

    private SessionManager2(@NonNull String platformId, @NonNull LogFilter filter, boolean isDebugEnabled) {
        super(platformId, filter, isDebugEnabled);
    }
}
