/*
 * Records the installed app's version code in the preference store when a broadcast arrives. It
 * writes only while the category-open flag is "yes", no login user id is stored, and the stored
 * code is missing, empty or different. It also gets the Firebase Analytics instance for the
 * receiving context.
 */
package com.galneno.loop.pushnotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.firebase.analytics.FirebaseAnalytics;

import app.util.PreferenceStore;

public class FirebaseDataReceiver extends BroadcastReceiver {
    PreferenceStore preferenceStore;
    Context context;
    int mVersionCode;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        preferenceStore = new PreferenceStore(context);
        FirebaseAnalytics.getInstance(this.context);

        try {
            // Reads versionCode from this package's own PackageInfo. If the lookup fails,
            // mVersionCode keeps its field value, which is 0 on a fresh instance.
            PackageInfo pinfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
            mVersionCode = pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Both branches test the same condition. Example: stored "41", current code 42, flag "yes"
        // and no user id, so "42" is written.
        if (preferenceStore.getVersionCheck() != null && !preferenceStore.getVersionCheck().isEmpty()) {
            if (!preferenceStore.getVersionCheck().equals(String.valueOf(mVersionCode))) {

                if (preferenceStore.getIsCategoryOpen().equals("yes")) {
                    if (preferenceStore.getLoginUserId() == null || preferenceStore.getLoginUserId().isEmpty()) {
                        preferenceStore.setVersionCheck(String.valueOf(mVersionCode));
                    }
                }
            }
        } else {

            if (preferenceStore.getIsCategoryOpen().equals("yes")) {
                if (preferenceStore.getLoginUserId() == null || preferenceStore.getLoginUserId().isEmpty()) {
                    preferenceStore.setVersionCheck(String.valueOf(mVersionCode));
                }
            }
        }

        if (intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) {
                Object value = intent.getExtras().get(key);
                value.toString();
            }
        }

    }
}
