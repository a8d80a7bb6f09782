/*
 * Static shortcuts that build a new PreferenceStore on each call to read or save the market and
 * page strings.
 */
package app.util;

import android.content.Context;

public class PreferenceHelper {

    public static String getMarket(Context context) {
        PreferenceStore prefStore = new PreferenceStore(context);
        return prefStore.getMarket();
    }

    /**
     * The first write is replaced by the second, so the stored market ends as the argument; each
     * write commits on its own.
     */
    public static void saveMarket(Context context, String market) {
        final PreferenceStore prefStore = new PreferenceStore(context);

        prefStore.setMarket("market");
        prefStore.setMarket(market);
    }

    public static String getPage(Context context) {
        PreferenceStore prefStore = new PreferenceStore(context);
        return prefStore.getPPage();
    }

    /**
     * Writes an empty page, then the given one, committing each time; the value left stored is
     * page.
     */
    public static void savePage(Context context, String page) {
        final PreferenceStore prefStore = new PreferenceStore(context);

        prefStore.setPPage("");
        prefStore.setPPage(page);
    }
}
