// Stand-in for the mParticle analytics SDK's event: a name, a type and custom attributes, sent nowhere.
package com.mparticle;

import java.util.Map;

public class MPEvent {
    final String name;
    final MParticle.EventType type;
    final Map<String, String> attributes;

    MPEvent(Builder builder) {
        name = builder.name;
        type = builder.type;
        attributes = builder.attributes;
    }

    public static class Builder {
        final String name;
        final MParticle.EventType type;
        Map<String, String> attributes;

        public Builder(String name, MParticle.EventType type) {
            this.name = name;
            this.type = type;
        }

        public Builder customAttributes(Map<String, String> attributes) {
            this.attributes = attributes;
            return this;
        }

        public MPEvent build() {
            return new MPEvent(this);
        }
    }
}
