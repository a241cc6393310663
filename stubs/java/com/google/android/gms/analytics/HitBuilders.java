/*
 * Stand-in for Google Analytics' HitBuilders (not served here): builds an exception hit as a map.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class ExceptionBuilder {

        private final Map<String, String> hit = new HashMap<String, String>();

        public ExceptionBuilder setDescription(String description) {
            hit.put("description", description);
            return this;
        }

        /**
         * The real builder stores "1" or "0" under "&exf"; this stores "true" or "false" under
         * "fatal".
         */
        public ExceptionBuilder setFatal(boolean fatal) {
            hit.put("fatal", String.valueOf(fatal));
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(hit);
        }
    }
}
