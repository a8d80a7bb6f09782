/*
 * Static entry point that hands the application context of any given Context to one shared
 * CoreInitializer, so setup happens once per process.
 */
package app.startup;

import android.content.Context;

public final class Initializer {

    private static CoreInitializer delegate = new CoreInitializer();

    public static void initialize(Context context) {
        delegate.initialize(context.getApplicationContext());
    }

    public static boolean isInitialized() {
        return delegate.isInitialized();
    }

}
