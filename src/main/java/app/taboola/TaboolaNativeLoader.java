/*
 * Gets the native global EPs object from the SDK's implementation and calls t(false) on it, then
 * l().
 */
package app.taboola;

import com.taboola.android.Taboola;
import com.taboola.android.tblnative.c_2;

public class TaboolaNativeLoader {

    public static void refreshNativeGlobalEps() {
        c_2 nativeGlobalEPs = Taboola.getTaboolaImpl().getNativeGlobalEPs();
        nativeGlobalEPs.t(false);
        nativeGlobalEPs.l();
    }
}
