/*
 * Stand-in for Google Analytics' HitBuilders (no registry serves it): each builder gathers a hit's
 * fields into a map.
 */
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class HitBuilders {

    public static class HitBuilder {
        final Map<String, String> mHit = new LinkedHashMap<>();

        HitBuilder(String hitType) {
            // The hit type goes under plain "t" here, while the Google Analytics library keys it
            // "&t".
            mHit.put("t", hitType);
        }

        public Map<String, String> build() {
            return new LinkedHashMap<>(mHit);
        }
    }

    public static class AppViewBuilder extends HitBuilder {
        public AppViewBuilder() {
            super("screenview");
        }

        public AppViewBuilder setNewSession() {
            mHit.put("sc", "start");
            return this;
        }
    }

    public static class EventBuilder extends HitBuilder {
        public EventBuilder() {
            super("event");
        }

        public EventBuilder setCategory(String category) {
            mHit.put("ec", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            mHit.put("ea", action);
            return this;
        }
    }
}
