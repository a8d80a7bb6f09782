/*
 * Reads and writes single string values in one private shared-preferences file. A missing key
 * reads as an empty string, and writes use apply, which saves to disk asynchronously.
 */
package logging2;

import android.content.Context;

public final class JwPreferences {

    public static String getPreference(Context context, String key) {
        return context.getSharedPreferences("jw-prefs", Context.MODE_PRIVATE)
                .getString(key, "");
    }

    public static void setPreference(Context context, String key, String value) {
        context.getSharedPreferences("jw-prefs", Context.MODE_PRIVATE).edit()
                .putString(key, value)
                .apply();
    }
}
