// Stand-in for the Flutter engine's io.flutter.embedding.android.FlutterView: a plain view where the Flutter surface would be drawn.
package io.flutter.embedding.android;

import android.content.Context;
import android.widget.FrameLayout;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterView extends FrameLayout {

    private FlutterEngine attachedEngine;

    public FlutterView(Context context) {
        super(context);
    }

    public void attachToFlutterEngine(FlutterEngine flutterEngine) {
        attachedEngine = flutterEngine;
    }

    public void detachFromFlutterEngine() {
        attachedEngine = null;
    }

    public FlutterEngine getAttachedFlutterEngine() {
        return attachedEngine;
    }
}
