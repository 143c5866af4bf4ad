// Stand-in for the Flutter engine's io.flutter.embedding.engine.loader.FlutterLoader: where the Dart bundle and its assets would be found.
package io.flutter.embedding.engine.loader;

import android.content.Context;

public class FlutterLoader {

    /** The real loader unpacks the Dart bundle here; there is none to unpack. */
    public void startInitialization(Context applicationContext) {
    }

    public String findAppBundlePath() {
        return "flutter_assets";
    }

    /** Where an asset of a Dart package sits among the app's assets. */
    public String getLookupKeyForAsset(String asset, String packageName) {
        return findAppBundlePath() + "/packages/" + packageName + "/" + asset;
    }
}
