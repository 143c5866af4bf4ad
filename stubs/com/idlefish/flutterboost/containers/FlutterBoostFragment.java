// Stand-in for FlutterBoost's com.idlefish.flutterboost.containers.FlutterBoostFragment: a FlutterFragment on FlutterBoost's engine.
package com.idlefish.flutterboost.containers;

import com.idlefish.flutterboost.FlutterBoost;

import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.engine.FlutterEngine;

public class FlutterBoostFragment extends FlutterFragment {

    @Override
    public FlutterEngine getFlutterEngine() {
        return FlutterBoost.instance().getEngine();
    }
}
