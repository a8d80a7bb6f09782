package app.session2;

import android.content.Context;

import androidx.annotation.Nullable;

public class AppContextProvider {

    private static AppContextProvider instance = null;
    /**
     * Stays null until setContext is called. Whatever Context is passed is kept as given.
     */
    private Context appContext;

    /**
     * Gets the single instance of this class
     *
     * @return - instance of this class
     */
    public static AppContextProvider getInstance() {
        if (instance == null) {
            instance = new AppContextProvider();
        }
        return instance;
    }

    private AppContextProvider() {
    }

    /**
     * Get stored Context
     *
     * @return Context the stored context, or null if none was set
     */
    @Nullable
    public Context getContext() {
        return appContext;
    }

    /**
     * Store the context
     *
     * @param context the context to store
     */
    public void setContext(Context context) {
        // Overwrites any earlier value. With null, CacheSizeCalculator falls back to its
        // heap-based size.
        this.appContext = context;
    }

}
