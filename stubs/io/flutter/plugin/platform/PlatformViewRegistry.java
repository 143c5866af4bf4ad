// Stand-in for the Flutter engine's io.flutter.plugin.platform.PlatformViewRegistry: view type names and their factories.
package io.flutter.plugin.platform;

public interface PlatformViewRegistry {

    /** False when the view type already has a factory. */
    boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory);
}
