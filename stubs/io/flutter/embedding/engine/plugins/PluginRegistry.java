// Stand-in for the Flutter engine's io.flutter.embedding.engine.plugins.PluginRegistry: the plugins added to one engine.
package io.flutter.embedding.engine.plugins;

public interface PluginRegistry {

    void add(FlutterPlugin plugin);

    boolean has(Class<? extends FlutterPlugin> pluginClass);

    void remove(Class<? extends FlutterPlugin> pluginClass);

    void removeAll();
}
