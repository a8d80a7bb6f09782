/*
 * Performs one-time setup behind an initialized flag, passing the same Context to the session
 * registries and the omid utilities in a fixed order. The null check still runs on every call.
 */
package app.startup;

import android.content.Context;

import app.session.ConfigManager;
import app.session.FactoryRegistry;
import app.session.ServiceRegistry;
import app.session.SessionTracker;

import omid.util.ContextSetup;
import omid.util.JsonUtil;
import omid.util.TimeUtil;
import omid.util.Validator;

public class CoreInitializer {
    private boolean initialized;


    private void checkContext(Context context) {
        Validator.checkNotNull(context, "Application Context cannot be null");
    }

    void initialize(Context context) {
        checkContext(context);
        // The flag is set before any init call. A nested call during setup therefore returns
        // early, and if one init throws, later calls skip setup instead of retrying it.
        if (!isInitialized()) {
            setInitialized(true);
            ServiceRegistry.getInstance().init(context);
            ConfigManager.getInstance().init(context);
            ContextSetup.init(context);
            JsonUtil.init(context);
            TimeUtil.init(context);
            FactoryRegistry.getInstance().init(context);
            SessionTracker.getInstance().init(context);
        }
    }


    void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    boolean isInitialized() {
        return initialized;
    }
}
