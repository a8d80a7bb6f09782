// Stand-in for the Localytics analytics SDK (not served): events are recorded nowhere.
package com.localytics.android;

import java.util.Map;

public final class Localytics {

    private Localytics() {
    }

    /**
     * Nothing is recorded here, where Localytics tags and uploads the event.
     */
    public static void tagEvent(String event, Map<String, String> attributes) {
    }
}
