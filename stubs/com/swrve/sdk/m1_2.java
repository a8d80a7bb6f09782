// Stand-in for the Swrve SDK's push registration (minified name): i(token) records nothing.
package com.swrve.sdk;

public final class m1_2 {

    public static void i(String registrationId) {
    }
}
