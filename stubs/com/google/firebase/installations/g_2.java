// Stand-in for Firebase's InstallationTokenResult (minified name): b() is getToken.
package com.google.firebase.installations;

public final class g_2 {

    private final InstallationTokenResult result;

    g_2(InstallationTokenResult result) {
        this.result = result;
    }

    public String b() {
        return result.getToken();
    }
}
