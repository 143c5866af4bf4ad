// Stand-in for the Flutter engine's io.flutter.embedding.engine.FlutterJNI: the native engine handle, which does not exist here.
package io.flutter.embedding.engine;

public class FlutterJNI {

    public static class Factory {
        public FlutterJNI provideFlutterJNI() {
            return new FlutterJNI();
        }
    }
}
