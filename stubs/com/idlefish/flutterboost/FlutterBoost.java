// Stand-in for FlutterBoost's com.idlefish.flutterboost.FlutterBoost: one cached engine, the top activity, and page pushes from the Dart side.
package com.idlefish.flutterboost;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.StandardMessageCodec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * setup makes the engine, caches it under ENGINE_ID and hands it to the callback. The Dart side
 * asks for pages on "dev.flutter.pigeon.NativeRouterApi.pushNativeRoute" and ".pushFlutterRoute"
 * with a list holding one map (pageName, uniqueId, arguments); the delegate gets each push.
 */
public class FlutterBoost {

    public static final String ENGINE_ID = "flutter_boost_default_engine";

    private static final FlutterBoost INSTANCE = new FlutterBoost();

    private Activity topActivity;

    public static FlutterBoost instance() {
        return INSTANCE;
    }

    public interface Callback {
        void onStart(FlutterEngine engine);
    }

    public void setup(Application application, final FlutterBoostDelegate delegate, Callback callback,
                      FlutterBoostSetupOptions options) {
        FlutterEngine engine = FlutterEngineCache.getInstance().get(ENGINE_ID);
        if (engine == null) {
            // An engine made here runs no Dart code; FlutterBoost's setup also starts the Dart
            // entrypoint before caching the engine.
            engine = options != null && options.flutterEngineProvider() != null
                    ? options.flutterEngineProvider().provideFlutterEngine(application)
                    : new FlutterEngine(application);
            FlutterEngineCache.getInstance().put(ENGINE_ID, engine);
        }
        // Only the two push calls get an answer here; FlutterBoost's plugin also answers the other
        // NativeRouterApi calls, such as popRoute.
        listenForPush(engine, "pushNativeRoute", delegate, true);
        listenForPush(engine, "pushFlutterRoute", delegate, false);
        application.registerActivityLifecycleCallbacks(new ActivityTracker());
        if (callback != null) {
            callback.onStart(engine);
        }
    }

    @SuppressWarnings("unchecked")
    private static void listenForPush(FlutterEngine engine, String method, final FlutterBoostDelegate delegate,
                                      final boolean nativeRoute) {
        new BasicMessageChannel<>(engine.getDartExecutor(), "dev.flutter.pigeon.NativeRouterApi." + method,
                StandardMessageCodec.INSTANCE).setMessageHandler((message, reply) -> {
            Map<String, Object> params = (Map<String, Object>) ((List<Object>) message).get(0);
            FlutterBoostRouteOptions options = new FlutterBoostRouteOptions.Builder()
                    .pageName((String) params.get("pageName"))
                    .uniqueId((String) params.get("uniqueId"))
                    .arguments((Map<String, Object>) params.get("arguments"))
                    .build();
            if (nativeRoute) {
                delegate.pushNativeRoute(options);
            } else {
                delegate.pushFlutterRoute(options);
            }
            reply.reply(new ArrayList<>(Collections.singletonList(null)));
        });
    }

    public FlutterEngine getEngine() {
        return FlutterEngineCache.getInstance().get(ENGINE_ID);
    }

    /** The most recently resumed activity that is not yet destroyed, or null. */
    public Activity currentActivity() {
        return topActivity;
    }

    private class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            topActivity = activity;
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            topActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (topActivity == activity) {
                topActivity = null;
            }
        }
    }
}
