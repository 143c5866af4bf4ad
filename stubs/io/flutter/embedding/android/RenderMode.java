// Stand-in for the Flutter engine's io.flutter.embedding.android.RenderMode: how a Flutter surface would be drawn.
package io.flutter.embedding.android;

public enum RenderMode {
    surface,
    texture,
    image
}
