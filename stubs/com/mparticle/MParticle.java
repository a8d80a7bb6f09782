// Stand-in for the mParticle analytics SDK (an outside analytics service): the instance always exists and records nothing.
package com.mparticle;

public class MParticle {
    public enum EventType { Navigation }

    private static final MParticle INSTANCE = new MParticle();

    /**
     * Here the instance always exists, unlike mParticle, which gives null until MParticle.start
     * runs.
     */
    public static MParticle getInstance() {
        return INSTANCE;
    }

    public void logEvent(MPEvent event) {
    }

    public void upload() {
    }
}
