/*
 * Builds an HTTP user-agent string from the app's version name, the Android release, the device
 * model and the OS build, wrapped in a fixed SDK prefix and a player-library suffix.
 */
package player2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class UserAgent {

    public static String buildUserAgent(Context context) {

        String pkgName = context.getPackageName();
        String version = "?";

        // If the package is not found, the version stays "?".
        try {
            version = context.getPackageManager().getPackageInfo(pkgName, 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        String codename = Build.VERSION.RELEASE;
        // BASE_OS exists only from API 23, so older devices repeat the release string instead.
        String osRelease = Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1
                ? Build.VERSION.BASE_OS
                : codename;

        return "JW Player SDK for Android/"
                + version + " "
                + "(Linux; "
                + "Android " + codename + "; " + Build.MODEL + " Build/" + osRelease + ")"

                + " ExoPlayerLib/2.14.0";
    }

}
