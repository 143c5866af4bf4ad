// Stand-in for the Flutter engine's io.flutter.embedding.engine.FlutterEngine: messenger, plugins, platform views and textures of one engine; it runs no Dart.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.loader.FlutterLoader;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.plugin.platform.PlatformViewsController;

import java.lang.reflect.Method;

public class FlutterEngine {

    private final DartExecutor dartExecutor = new DartExecutor();
    private final FlutterRenderer renderer = new FlutterRenderer();
    private final PlatformViewsController platformViewsController;
    private final FlutterEngineConnectionRegistry pluginRegistry;

    public FlutterEngine(Context context) {
        this(context, null, null, new PlatformViewsController(), null, true, false);
    }

    /**
     * With automaticallyRegisterPlugins, GeneratedPluginRegistrant.registerWith runs when that
     * class exists.
     */
    public FlutterEngine(Context context, FlutterLoader flutterLoader, FlutterJNI flutterJNI,
                         PlatformViewsController platformViewsController, String[] dartVmArgs,
                         boolean automaticallyRegisterPlugins, boolean waitForRestorationData) {
        this.platformViewsController = platformViewsController == null
                ? new PlatformViewsController() : platformViewsController;
        // This stub ignores flutterLoader, flutterJNI, dartVmArgs and waitForRestorationData;
        // Flutter's engine uses them to load and start the native engine.
        pluginRegistry = new FlutterEngineConnectionRegistry(new FlutterPlugin.FlutterPluginBinding(
                context.getApplicationContext(), this, dartExecutor, renderer,
                this.platformViewsController.getRegistry()));
        if (automaticallyRegisterPlugins) {
            try {
                Class<?> registrant = Class.forName("io.flutter.plugins.GeneratedPluginRegistrant");
                Method registerWith = registrant.getDeclaredMethod("registerWith", FlutterEngine.class);
                registerWith.invoke(null, this);
            } catch (ReflectiveOperationException ignored) {
                // No generated registrant: no plugins are added.
            }
        }
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PluginRegistry getPlugins() {
        return pluginRegistry;
    }

    public PlatformViewsController getPlatformViewsController() {
        return platformViewsController;
    }

    public FlutterRenderer getRenderer() {
        return renderer;
    }

    /** Detaches every plugin. */
    public void destroy() {
        // This stub detaches only plugins, while Flutter's destroy also tears down platform views
        // and the native engine.
        pluginRegistry.removeAll();
    }
}
