// Stand-in for FlutterBoost's com.idlefish.flutterboost.FlutterBoostRouteOptions: one page push (page name, arguments, container id).
package com.idlefish.flutterboost;

import java.util.HashMap;
import java.util.Map;

/**
 * Only the page name, arguments and id are carried; FlutterBoost's route options also hold a
 * request code and an opaque flag.
 */
public class FlutterBoostRouteOptions {

    private final String pageName;
    private final Map<String, Object> arguments;
    private final String uniqueId;

    private FlutterBoostRouteOptions(Builder builder) {
        pageName = builder.pageName;
        arguments = builder.arguments;
        uniqueId = builder.uniqueId;
    }

    public String pageName() {
        return pageName;
    }

    public Map<String, Object> arguments() {
        return arguments;
    }

    public String uniqueId() {
        return uniqueId;
    }

    public static class Builder {
        private String pageName;
        private Map<String, Object> arguments = new HashMap<>();
        private String uniqueId;

        public Builder pageName(String pageName) {
            this.pageName = pageName;
            return this;
        }

        /** Null leaves an empty map. */
        public Builder arguments(Map<String, Object> arguments) {
            this.arguments = arguments == null ? new HashMap<>() : arguments;
            return this;
        }

        public Builder uniqueId(String uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }

        public FlutterBoostRouteOptions build() {
            return new FlutterBoostRouteOptions(this);
        }
    }
}
