package core;

import android.content.Context;

import com.galneno.loop.common.AppController;

/**
 * Gives code without a Context of its own (adapters) the application context.
 */
public class PrefsHelper {
    /**
     * Works only after AppController.onCreate has set the instance; earlier it throws
     * NullPointerException.
     */
    public static Context getAppContext() {
        return AppController.getInstance().getApplicationContext();
    }
}
