/*
 * Holds one process-wide Context in an eagerly created singleton.
 */
package app.session;

import android.annotation.SuppressLint;
import android.content.Context;

public class AppContext {
    private Context context;
    @SuppressLint("StaticFieldLeak")
    private static AppContext instance = new AppContext();

    private AppContext() {
    }

    public static AppContext getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        // Stores the application context rather than the given one, so an Activity passed in is
        // not kept alive by this static field. Passing null clears it.
        this.context = context != null ? context.getApplicationContext() : null;
    }
}
