// Stand-in for Flutter's generated io.flutter.plugins.GeneratedPluginRegistrant: the Dart packages' plugins are absent, so it adds none.
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {

    public static void registerWith(FlutterEngine flutterEngine) {
    }
}
