// Stand-in for the Flutter engine's io.flutter.embedding.android.FlutterActivity: an Activity showing a FlutterView for a cached engine.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

public class FlutterActivity extends Activity {

    protected static final String EXTRA_CACHED_ENGINE_ID = "cached_engine_id";

    private FlutterEngine flutterEngine;
    private FlutterView flutterView;

    /** Throws when no engine is cached under getCachedEngineId(). */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String engineId = getCachedEngineId();
        flutterEngine = engineId == null ? null : FlutterEngineCache.getInstance().get(engineId);
        if (flutterEngine == null) {
            throw new IllegalStateException(
                    "The requested cached FlutterEngine did not exist in the FlutterEngineCache: '" + engineId + "'");
        }
        flutterView = new FlutterView(this);
        flutterView.attachToFlutterEngine(flutterEngine);
        setContentView(flutterView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (flutterView != null) {
            flutterView.detachFromFlutterEngine();
        }
    }

    public String getCachedEngineId() {
        return getIntent().getStringExtra(EXTRA_CACHED_ENGINE_ID);
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }
}
