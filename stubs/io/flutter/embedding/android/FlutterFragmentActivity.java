// Stand-in for the Flutter engine's io.flutter.embedding.android.FlutterFragmentActivity: a FragmentActivity that hosts one FlutterFragment.
package io.flutter.embedding.android;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Shows a FlutterFragment for getCachedEngineId() filling the window. The route is what the Dart
 * side would open first; no Dart runs here.
 */
public class FlutterFragmentActivity extends FragmentActivity {

    protected static final String TAG_FLUTTER_FRAGMENT = "flutter_fragment";
    private static final int FRAGMENT_CONTAINER_ID = View.generateViewId();

    private FlutterFragment flutterFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(FRAGMENT_CONTAINER_ID);
        setContentView(container);
        FragmentManager fragmentManager = getSupportFragmentManager();
        flutterFragment = (FlutterFragment) fragmentManager.findFragmentByTag(TAG_FLUTTER_FRAGMENT);
        if (flutterFragment == null) {
            flutterFragment = createFlutterFragment();
            fragmentManager.beginTransaction()
                    .add(FRAGMENT_CONTAINER_ID, flutterFragment, TAG_FLUTTER_FRAGMENT)
                    .commitNow();
        }
    }

    protected FlutterFragment createFlutterFragment() {
        // This stub always uses surface; Flutter's activity uses texture when its background mode
        // is transparent.
        return FlutterFragment.withCachedEngine(getCachedEngineId()).renderMode(RenderMode.surface).build();
    }

    public String getCachedEngineId() {
        return getIntent().getStringExtra("cached_engine_id");
    }

    public String getInitialRoute() {
        String route = getIntent().getStringExtra("route");
        // Without a route extra this stub falls straight back to "/", while Flutter's activity
        // first checks the initial route set in the activity's manifest metadata.
        return route != null ? route : "/";
    }

    public FlutterEngine getFlutterEngine() {
        return flutterFragment == null ? null : flutterFragment.getFlutterEngine();
    }
}
