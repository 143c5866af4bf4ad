// Stand-in for the Flutter engine's io.flutter.FlutterInjector: the one loader and JNI factory.
package io.flutter;

import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.loader.FlutterLoader;

public final class FlutterInjector {

    /**
     * Fixed in this stub; Flutter's FlutterInjector lets tests replace it through setInstance.
     */
    private static final FlutterInjector INSTANCE = new FlutterInjector();

    private final FlutterLoader flutterLoader = new FlutterLoader();
    private final FlutterJNI.Factory flutterJniFactory = new FlutterJNI.Factory();

    private FlutterInjector() {
    }

    public static FlutterInjector instance() {
        return INSTANCE;
    }

    public FlutterLoader flutterLoader() {
        return flutterLoader;
    }

    public FlutterJNI.Factory getFlutterJNIFactory() {
        return flutterJniFactory;
    }
}
