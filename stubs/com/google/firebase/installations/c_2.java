// Stand-in for FirebaseInstallations under its minified name: p() is getInstance, a(force) getToken; hands on to the served FirebaseInstallations.
package com.google.firebase.installations;

import com.google.android.gms.tasks.Tasks;

import w4.j_2;

public final class c_2 {

    private final FirebaseInstallations installations;

    private c_2(FirebaseInstallations installations) {
        this.installations = installations;
    }

    public static c_2 p() {
        return new c_2(FirebaseInstallations.getInstance());
    }

    public j_2<g_2> a(boolean forceRefresh) {
        return new j_2<>(installations.getToken(forceRefresh)
                .onSuccessTask(result -> Tasks.forResult(new g_2(result))));
    }
}
