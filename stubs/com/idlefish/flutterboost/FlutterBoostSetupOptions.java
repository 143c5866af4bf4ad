// Stand-in for FlutterBoost's com.idlefish.flutterboost.FlutterBoostSetupOptions: how FlutterBoost gets its engine.
package com.idlefish.flutterboost;

import android.content.Context;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Only the engine provider is kept; FlutterBoost's setup options also set the initial route and
 * the Dart entrypoint.
 */
public class FlutterBoostSetupOptions {

    private final FlutterEngineProvider flutterEngineProvider;

    private FlutterBoostSetupOptions(Builder builder) {
        flutterEngineProvider = builder.flutterEngineProvider;
    }

    public FlutterEngineProvider flutterEngineProvider() {
        return flutterEngineProvider;
    }

    public interface FlutterEngineProvider {
        FlutterEngine provideFlutterEngine(Context context);
    }

    public static class Builder {
        private FlutterEngineProvider flutterEngineProvider;

        public Builder flutterEngineProvider(FlutterEngineProvider provider) {
            flutterEngineProvider = provider;
            return this;
        }

        public FlutterBoostSetupOptions build() {
            return new FlutterBoostSetupOptions(this);
        }
    }
}
