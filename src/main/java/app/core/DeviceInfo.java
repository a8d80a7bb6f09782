/*
 * Reads the app's package name, label and version name once and caches them in a lazily created
 * singleton.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DeviceInfo {
	@Nullable private static DeviceInfo instance;
	@NonNull private String packageName;
	@NonNull private String appName;
	@NonNull private String versionName;

	private DeviceInfo(@NonNull Context context) {
		packageName = context.getApplicationContext().getPackageName();

		try {
			PackageManager pm = context.getPackageManager();
			// A missing package falls back to "(unknown)" instead of throwing, as does the version
			// lookup below.
			appName = (String)pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0));
		} catch (PackageManager.NameNotFoundException e) {
			appName = "(unknown)";
		}

		try {
			versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			versionName = "(unknown)";
		}
	}

	@NonNull
	public static synchronized DeviceInfo getInstance(@NonNull Context context) {
		// The first caller's context builds the instance and later contexts are ignored;
		// synchronized keeps concurrent first calls from creating two.
		if(instance == null) {
			instance = new DeviceInfo(context);
		}

		return instance;
	}

	@NonNull
	public String getAppName() {
		return appName;
	}

	@NonNull
	public String getVersionName() {
		return versionName;
	}

	@NonNull
	public String getPackageName() {
		return packageName;
	}
}
