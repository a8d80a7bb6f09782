/*
 * Checks that the user agent string is built from the app's version name and the device's build
 * fields, and that a package the package manager cannot find yields "?" as the version.
 */
package player2;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserAgentTest {

    @Test
    public void userAgentNamesTheAppVersionAndDevice() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        assertEquals("JW Player SDK for Android/" + version + " (Linux; Android " + Build.VERSION.RELEASE + "; "
                + Build.MODEL + " Build/" + Build.VERSION.BASE_OS + ") ExoPlayerLib/2.14.0", UserAgent.buildUserAgent(app));

        // Only the package name is overridden, so the version lookup fails while everything else
        // still comes from the real application.
        Context unknown = new ContextWrapper(app) {
            @Override public String getPackageName() { return "no.such.app"; }
        };
        assertTrue(UserAgent.buildUserAgent(unknown).startsWith("JW Player SDK for Android/? (Linux; Android "));
    }
}
